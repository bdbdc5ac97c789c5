/*
 * Holds the state of one author's homepage: profile fields, follow status and a paged list of the
 * author's works, each exposed as LiveData. setAuthorId picks the author and resets that state.
 * refreshAuthorInfo and refreshAuthorOpuses then fetch the profile and the first page, and
 * loadMore appends later pages. Each network call subscribes to an RxJava Observable, parses the
 * body with Gson and reports its outcome by postValue on a status or result LiveData. opusesList
 * is shared with callers, who read items by position and patch praise or collection flags in place
 * through updatePraise and updateCollection.
 */
package com.obdedex.shici.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.AuthorInfoModel;
import com.obdedex.shici.model.AuthorOpusModel;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.model.SetFollowModel;
import com.obdedex.shici.model.SetPraiseModel;
import com.obdedex.shici.remote.AuthorRemoteRequest;
import com.obdedex.shici.remote.OpusRemoteRequest;
import com.obdedex.shici.repository.HomeDataRepository;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.utils.ListUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class AuthorHomepageViewModel extends ViewModel{
    private static final String TAG = "AuthorHomepageViewModel";
    /**
     * Zero means no author has been chosen yet; refreshAuthorInfo and queryAuthorOpuses return at
     * once while it is zero.
     */
    private int authorId;
    private MutableLiveData<String> iconUrl;
    private MutableLiveData<String> nickName;
    private MutableLiveData<Integer> opusesCount;
    private MutableLiveData<Integer> fansCount;
    private MutableLiveData<Integer> followingCount;
    private MutableLiveData<Integer> followStatus;
    /**
     * The same instance is returned by getOpusesList, so callers see every append and clear. Its
     * size also serves as the paging position for the next request.
     */
    private ArrayList<AuthorOpusBean> opusesList = new ArrayList<>();
    private MutableLiveData<ResponseStatus> authorStatus;
    private MutableLiveData<ResponseStatus> opusStatus;
    private MutableLiveData<SetPraiseModel> praiseLiveData;
    private MutableLiveData<SetCollectionModel.CollectionResultBean> collectLiveData;

    /**
     * Set once a page comes back empty, and cleared when the author changes or the list is
     * reloaded from empty; loadMore does nothing while it is true.
     */
    private boolean noMoreOpus;

    /**
     * Setting the same id again keeps the loaded data. A new id resets every field so no data from
     * the previous author stays visible. The resets use setValue, which LiveData only allows on
     * the main thread, so this method must be called from there.
     */
    public void setAuthorId(int id){
        if(authorId == id){
            return;
        }
        authorId = id;
        getIconUrl().setValue("");
        getOpusesCount().setValue(0);
        getFansCount().setValue(0);
        getFollowingCount().setValue(0);
        getNickName().setValue("");
        getFollowStatus().setValue(0);
        // Emptying the list is what lets refreshAuthorOpuses load again, because it only fetches
        // when the list is empty.
        opusesList.clear();
        getOpusStatus().postValue(ResponseStatus.SUCCESS);
        noMoreOpus = false;
    }

    public ArrayList<AuthorOpusBean> getOpusesList(){
        return opusesList;
    }

    /**
     * Returns null for a position outside the list instead of throwing, so adapter callbacks can
     * pass any index.
     */
    public AuthorOpusBean getOpusByPos(int position){
        if (ListUtils.outBounds(opusesList, position)){
            return null;
        }
        return opusesList.get(position);
    }

    /**
     * Falls back to an empty string both for an out-of-range position and for a null item at that
     * position.
     */
    public String getOpusIdByPos(int position){
        if (ListUtils.outBounds(opusesList, position)){
            return "";
        }
        if (opusesList.get(position) == null){
            return "";
        }
        return opusesList.get(position).getArticleId();
    }

    /**
     * Sets the praise flag on the first item whose article id matches and returns that item's
     * index, so the caller can redraw just that row. It returns -1 when the id is empty, the list
     * is empty, or no item matches.
     */
    public int updatePraise(String id, int status){
        if (!TextUtils.isEmpty(id) && !ListUtils.isEmpty(opusesList)){
            for (int i = 0; i < opusesList.size(); i++){
                if (id.equals(opusesList.get(i).getArticleId())){
                    opusesList.get(i).setPraiseStatus(status);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Works like updatePraise but sets the collection flag; the returned index is -1 when nothing
     * was changed.
     */
    public int updateCollection(String id, int status){
        if (!TextUtils.isEmpty(id) && !ListUtils.isEmpty(opusesList)){
            for (int i = 0; i < opusesList.size(); i++){
                if (id.equals(opusesList.get(i).getArticleId())){
                    opusesList.get(i).setCollectionStatus(status);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * For another author's page, the request is skipped once a nickname is loaded, so returning to
     * the page does not reload the profile. For the user's own page, where the user id equals
     * authorId, it always reloads, because counts such as fans and works can change.
     */
    public void refreshAuthorInfo(Context context) {
        if(authorId == 0){
            return;
        }
        int userId = UserInfoRepository.getInstance(context).getUserId();
        if(userId != authorId && !TextUtils.isEmpty(getNickName().getValue())){
            return;
        }
        //刷新头像, 作者头像默认的http地址是头像的索引地址
        String avatarUrl = "https://avatars.example/avatar/" + authorId + ".jpg";
        // The avatar URL depends only on authorId, so it is posted before the request and shows
        // even if the profile call fails.
        getIconUrl().postValue(avatarUrl);
        AuthorRemoteRequest.queryAuthorBaseInfo(userId, authorId).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null) {
                    return;
                }

                try {
                    String result = responseBody.string();
                    AuthorInfoModel authorModel = new Gson().fromJson(result, AuthorInfoModel.class);
                    // Only the return code "000" counts as success. Any other code, or a body that
                    // parses to null, is reported as DATA_ERROR and leaves the profile fields
                    // unchanged.
                    if(authorModel == null || !"000".equals(authorModel.getReturnCode())){
                        getAuthorStatus().postValue(ResponseStatus.DATA_ERROR);
                        return;
                    }
                    AuthorInfoModel.AuthorBaseInfo authorBean = authorModel.getBody();
                    if(authorBean == null){
                        getAuthorStatus().postValue(ResponseStatus.DATA_ERROR);
                        return;
                    }
                    getNickName().postValue(authorBean.getToNickName());
                    getOpusesCount().postValue(authorBean.getArticleCount());
                    getFollowingCount().postValue(authorBean.getAttentionCount());
                    getFansCount().postValue(authorBean.getToAttentionCount());
                    getFollowStatus().postValue(authorBean.getAttentionStatus());
                    // SUCCESS is posted last, after all profile fields have been queued, so an
                    // observer that reacts to the status reads filled-in values.
                    getAuthorStatus().postValue(ResponseStatus.SUCCESS);

                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getAuthorStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getAuthorStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches only when the list is empty, for example after setAuthorId or after the caller
     * clears it; otherwise the loaded pages are kept and no request is sent.
     */
    public void refreshAuthorOpuses(Context context) {
        if(!ListUtils.isEmpty(opusesList)){
            return;
        }
        // 列表已清空（如 onResume 中），从头加载，分页重新开始
        noMoreOpus = false;
        queryAuthorOpuses(context);
    }

    /**
     * An empty list also blocks loadMore, so the first page always comes from refreshAuthorOpuses.
     */
    public void loadMore(Context context){
        if(noMoreOpus || ListUtils.isEmpty(opusesList)){
            Log.d(TAG, "noMoreOpus:" + noMoreOpus);
            return;
        }
        queryAuthorOpuses(context);
    }

    private void queryAuthorOpuses(Context context) {
        if(authorId == 0){
            return;
        }
        int userId = UserInfoRepository.getInstance(context).getUserId();
        // The number of works already loaded is sent as the page argument. For example, with 20
        // works loaded the request asks from position 20 on.
        int requestPage = opusesList.size();
        OpusRemoteRequest.queryAuthorOpuses(userId, authorId, requestPage).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if(responseBody == null){
                    return;
                }
                try {
                    String result = responseBody.string();
                    // The body is trimmed before parsing because surrounding whitespace can break
                    // Gson's parse; a null model or null body is reported as DATA_ERROR.
                    AuthorOpusModel opusModel = new Gson().fromJson(result.trim(), AuthorOpusModel.class);
                    if (opusModel == null || opusModel.getBody() == null) {
                        getOpusStatus().postValue(ResponseStatus.DATA_ERROR);
                        return;
                    }
                    List<AuthorOpusBean> tempList = new ArrayList<>(opusModel.getBody());
                    int sequence = 0;
                    if(tempList.size() > 0){
                        // The sequence number of the first returned work shows which position the
                        // batch starts at. An empty batch leaves it at 0.
                        sequence = tempList.get(0).getSequence();
                    }
                    //区分是重新刷新还是分页加载，列表为空或序号连续则添加，否则为过期请求丢弃
                    if(opusesList.size() == 0 || sequence == opusesList.size() + 1){
                        opusesList.addAll(tempList);
                        getOpusStatus().postValue(ResponseStatus.SUCCESS);
                    }
                    // An empty batch ends paging. If the list was also empty, SUCCESS is posted
                    // first and then NONE, so observers end up seeing NONE.
                    if(ListUtils.isEmpty(tempList)){
                        noMoreOpus = true;
                        getOpusStatus().postValue(ResponseStatus.NONE);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getOpusStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getOpusStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the wanted praise status for one article and posts the whole parsed model. Every
     * failure, whether a null body, parse error or network error, posts null, so the observer must
     * treat null as "request failed".
     */
    public void setPraiseOpus(Context context, String articleId, int setPraiseStatus) {
        int userId = UserInfoRepository.getInstance(context).getUserId();
        OpusRemoteRequest.setPraiseOpus(userId, articleId, setPraiseStatus).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                if (responseBody == null){
                    getPraiseLiveData().postValue(null);
                    return;
                }

                try {
                    String result = responseBody.string();
                    SetPraiseModel praiseModel = new Gson().fromJson(result, SetPraiseModel.class);
                    if(praiseModel != null){
                        getPraiseLiveData().postValue(praiseModel);
                    }else{
                        Log.e(TAG, "praiseAuthor data error!");
                        getPraiseLiveData().postValue(null);
                    }

                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getPraiseLiveData().postValue(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                getPraiseLiveData().postValue(null);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Note the argument order here is article id first, then user id, unlike setPraiseOpus. Only
     * the body of the parsed model is posted, and every failure posts null.
     */
    public void setCollectionOpus(Context context, String articleId, int setCollectionStatus) {
        int userId = UserInfoRepository.getInstance(context).getUserId();
        OpusRemoteRequest.setCollectionOpus(articleId, userId, setCollectionStatus).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                if (responseBody == null){
                    getCollectLiveData().postValue(null);
                    return;
                }

                try {
                    String result = responseBody.string();
                    SetCollectionModel collectionModel = new Gson().fromJson(result, SetCollectionModel.class);
                    if(collectionModel != null){
                        getCollectLiveData().postValue(collectionModel.getBody());
                    }else{
                        getCollectLiveData().postValue(null);
                    }

                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getCollectLiveData().postValue(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                getCollectLiveData().postValue(null);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Toggles following of the current author. HomeDataRepository is marked as changed before the
     * request, so it is marked even if the request fails.
     */
    public void setFollow(Context context) {
        HomeDataRepository.getInstance().setFollowingChange();
        int userId = UserInfoRepository.getInstance(context).getUserId();
        //关注状态翻转: 已关注(1)则取消, 否则关注
        int aimStatus = 1;
        // Following is shown by status 1. A null or any other status sends 1 (follow), and 1 sends
        // 0 (unfollow). For example, with a status of 1 the request asks for 0.
        if(getFollowStatus().getValue() != null && getFollowStatus().getValue() == 1){
            aimStatus = 0;
        }
        AuthorRemoteRequest.setFollowStatus(userId, authorId, aimStatus).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if(responseBody == null){
                    return;
                }
                try {
                    String result = responseBody.string();
                    Log.i(TAG, "Set Follow result:" + result);
                    SetFollowModel setFollowModel = new Gson().fromJson(result.trim(), SetFollowModel.class);
                    // A failed return code, a parse error or an empty body ends silently here: no
                    // status is posted and the shown follow state stays as it was.
                    if (setFollowModel == null || !"000".equals(setFollowModel.getReturnCode())){
                        return;
                    }
                    SetFollowModel.FollowResult followBean = setFollowModel.getBody();
                    if(followBean == null){
                        return;
                    }

                    // The shared repository is always told the new status. This page's LiveData is
                    // only updated if the answer is for the author still shown, since setAuthorId
                    // may have switched authors while the request was running.
                    HomeDataRepository.getInstance().setFollowStatus(followBean.getToUserId(), followBean.getAttentionStatus());
                    if(followBean.getToUserId()== authorId){
                        getFollowStatus().postValue(followBean.getAttentionStatus());
                        getFansCount().postValue(followBean.getToUserFansCount());
                        getAuthorStatus().postValue(ResponseStatus.SUCCESS);
                    }

                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A network failure is reported on the profile status channel, not the opus
                // channel, so the profile view shows the error.
                getAuthorStatus().postValue(ResponseStatus.NETWORK_ERROR);
                Log.w(TAG, "Event result network error");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Each LiveData getter creates its holder on first call. This way setAuthorId, the network
     * callbacks and observers can call it in any order and never get null.
     */
    public MutableLiveData<String> getIconUrl() {
        if (iconUrl == null) {
            iconUrl = new MutableLiveData<>();
        }
        return iconUrl;
    }

    public MutableLiveData<ResponseStatus> getAuthorStatus() {
        if (authorStatus == null) {
            authorStatus = new MutableLiveData<>();
        }
        return authorStatus;
    }

    public MutableLiveData<String> getNickName() {
        if (nickName == null) {
            nickName = new MutableLiveData<>();
        }
        return nickName;
    }

    public MutableLiveData<Integer> getOpusesCount() {
        if (opusesCount == null) {
            opusesCount = new MutableLiveData<>();
        }
        return opusesCount;
    }

    public MutableLiveData<Integer> getFansCount() {
        if (fansCount == null) {
            fansCount = new MutableLiveData<>();
        }
        return fansCount;
    }

    public MutableLiveData<Integer> getFollowingCount() {
        if (followingCount == null) {
            followingCount = new MutableLiveData<>();
        }
        return followingCount;
    }

    public MutableLiveData<Integer> getFollowStatus() {
        if (followStatus == null) {
            followStatus = new MutableLiveData<>();
        }
        return followStatus;
    }

    public MutableLiveData<ResponseStatus> getOpusStatus() {
        if (opusStatus == null) {
            opusStatus = new MutableLiveData<>();
        }
        return opusStatus;
    }

    /**
     * Holds the last praise result. A posted null means the request failed; any other value is the
     * parsed server answer.
     */
    public MutableLiveData<SetPraiseModel> getPraiseLiveData() {
        if (praiseLiveData == null) {
            praiseLiveData = new MutableLiveData<>();
        }
        return praiseLiveData;
    }

    /**
     * Holds the last collection result body. It is null on failure, or when the server sent no
     * body.
     */
    public MutableLiveData<SetCollectionModel.CollectionResultBean> getCollectLiveData() {
        if (collectLiveData == null) {
            collectLiveData = new MutableLiveData<>();
        }
        return collectLiveData;
    }

}
