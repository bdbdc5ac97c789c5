/*
 * Keeps three author lists for display (recommended, followed and followers) and reports the
 * outcome of every load or follow change through one shared LiveData status. Recommended authors
 * come from the list already held, then from the HomeDataRepository cache, and only then from the
 * network. The followed and follower lists grow page by page, and each request starts at the
 * current list size. A follow toggle sends the inverse of the item's current status. On success it
 * writes the server's returned status into the matching entry of every loaded list.
 * getFollowingAuthorList and getFansAuthorList create their lists, so they must be called before
 * the paging methods read those lists' sizes.
 */
package com.obdedex.shici.viewmodel;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.AuthorListModel;
import com.obdedex.shici.model.AuthorListModel.AuthorItemBean;
import com.obdedex.shici.model.SetFollowModel;
import com.obdedex.shici.model.SetFollowModel.FollowResult;
import com.obdedex.shici.remote.AuthorRemoteRequest;
import com.obdedex.shici.repository.HomeDataRepository;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.utils.CommonUtils;
import com.obdedex.shici.utils.ListUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class AuthorListViewModel extends ViewModel {
    private static final String TAG = "AuthorListViewModel";

    /**
     * One status stream is shared by every request in this class, so an observer sees only the
     * latest outcome and cannot tell from the value which request produced it.
     */
    private MutableLiveData<ResponseStatus> authorStatus;
    private ArrayList<AuthorItemBean> recommendList; //推荐诗人
    private ArrayList<AuthorItemBean> fansList; //粉丝
    private ArrayList<AuthorItemBean> followingList; //关注诗人

    /**
     * Fills the list lazily from the repository cache. If the cache gives null, null is returned
     * and the cache is asked again on the next call.
     */
    public ArrayList<AuthorItemBean> getRecommendAuthorList(){
        if(recommendList == null){
            recommendList = HomeDataRepository.getInstance().getAuthorRecommendCache();
        }
        return recommendList;
    }

    public ArrayList<AuthorItemBean> getFollowingAuthorList(){
        if(followingList == null){
            followingList = new ArrayList<>();
        }
        return followingList;
    }

    public ArrayList<AuthorItemBean> getFansAuthorList(){
        if(fansList == null){
            fansList = new ArrayList<>();
        }
        return fansList;
    }

    /**
     * Maps an adapter position to the author's user id. It returns 0 instead of throwing when
     * ListUtils.outBounds rejects the position.
     */
    public int getRecommendAuthorId(int position){
        if(ListUtils.outBounds(recommendList, position)){
            return 0;
        }else{
            return recommendList.get(position).getToUserId();
        }
    }

    public int getFollowingAuthorId(int position){
        if(ListUtils.outBounds(followingList, position)){
            return 0;
        }else{
            return followingList.get(position).getToUserId();
        }
    }

    public int getFansAuthorId(int position){
        if(ListUtils.outBounds(fansList, position)){
            return 0;
        }else{
            return fansList.get(position).getToUserId();
        }
    }

    public MutableLiveData<ResponseStatus> getAuthorStatus(){
        if(authorStatus == null){
            authorStatus = new MutableLiveData<>();
        }
        return authorStatus;
    }

    //刷新查询推荐诗人列表
    public void refreshAuthorRecommend(Context context){
        // A list that is already loaded skips all loading, but SUCCESS is still posted so that
        // observers redraw.
        if(!ListUtils.isEmpty(recommendList)){
            getAuthorStatus().postValue(ResponseStatus.SUCCESS);
            return;
        }

        // The repository cache is the second source, used before any network call is made.
        ArrayList<AuthorItemBean> dataList = HomeDataRepository.getInstance().getAuthorRecommendCache();
        if(!ListUtils.isEmpty(dataList)){
            recommendList = dataList;
            getAuthorStatus().postValue(ResponseStatus.SUCCESS);
            return;
        }

        AuthorRemoteRequest.queryAuthorRecommend(UserInfoRepository.getInstance(context).getUserId()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // A null body returns without posting anything, so observers keep their previous
                // status.
                if(responseBody == null){
                    return;
                }

                try {
                    Gson gson = new Gson();
                    String result = responseBody.string();
                    Log.i(TAG, "Author recommend result:" + result);
                    AuthorListModel authorListModel = gson.fromJson(result.trim(), AuthorListModel.class);
                    if(authorListModel != null && authorListModel.getBody() != null){
                        // The body is copied and stored in the cache, then the list is read back
                        // from the cache so that this view model holds whatever the repository
                        // keeps.
                        ArrayList<AuthorItemBean> authorList = new ArrayList<>(authorListModel.getBody());
                        HomeDataRepository.getInstance().storeAuthorCache(authorList);
                        recommendList = HomeDataRepository.getInstance().getAuthorRecommendCache();
                        getAuthorStatus().postValue(ResponseStatus.SUCCESS);
                    }else{
                        // A reply without a parsed body is only logged and posts no status.
                        Log.w(TAG, "Recommend result error1");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Recommend result data error2");
                    // Read and parse failures both post UNKNOWN_ERROR, while transport failures in
                    // onError post NETWORK_ERROR.
                    getAuthorStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    Log.e(TAG, "Recommend result data error3");
                    getAuthorStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getAuthorStatus().postValue(ResponseStatus.NETWORK_ERROR);
                Log.e(TAG, "Event result network error");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //查询关注诗人列表
    public void getMoreFollowing(Context context){
        int userId = UserInfoRepository.getInstance(context).getUserId();
        // The current size is the offset of the next page: with 20 authors loaded, the request
        // asks from index 20.
        int startIndex = followingList.size();
        Log.i(TAG, "Get more following page:" + startIndex);
        AuthorRemoteRequest.queryAuthorFollowing(userId, startIndex)
        .subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if(responseBody == null){
                    return;
                }

                try {
                    Gson gson = new Gson();
                    String result = responseBody.string();
                    Log.i(TAG, "Author following result:" + result);
                    AuthorListModel authorListModel = gson.fromJson(result.trim(), AuthorListModel.class);
                    if(authorListModel != null && authorListModel.getBody() != null){
                        ArrayList<AuthorItemBean> authorList = new ArrayList<>(authorListModel.getBody());
                        // The first item's sequence marks where the page starts. An empty page
                        // yields 0, which can only be accepted while the list is still empty.
                        int sequence = (authorList.size() > 0) ? authorList.get(0).getSequence(): 0;
                        // An empty list accepts any page. Otherwise the page must continue
                        // directly: with 20 loaded, the first item needs sequence 21, and any
                        // other value is dropped, which keeps a repeated or out-of-order page from
                        // being appended twice.
                        if(followingList.size() == 0 || sequence == followingList.size() + 1){
                            followingList.addAll(authorList);
                            getAuthorStatus().postValue(ResponseStatus.SUCCESS);
                        }else{
                            Log.w(TAG, "Following result error sequence");
                        }
                    }else{
                        Log.w(TAG, "Following result error1");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Following result data error2");
                    getAuthorStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    Log.e(TAG, "Following result data error3");
                    getAuthorStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getAuthorStatus().postValue(ResponseStatus.NETWORK_ERROR);
                Log.e(TAG, "Following result network error");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //查询粉丝列表
    public void getMoreFans(Context context){
        int userId = UserInfoRepository.getInstance(context).getUserId();
        // Uses the same paging rule as the followed list, with the offset taken from the current
        // fans count.
        int startIndex = fansList.size();
        AuthorRemoteRequest.queryAuthorFans(userId, startIndex).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if(responseBody == null){
                    return;
                }

                try {
                    Gson gson = new Gson();
                    String result = responseBody.string();
                    Log.i(TAG, "Author fans result:" + result);
                    AuthorListModel authorListModel = gson.fromJson(result.trim(), AuthorListModel.class);
                    if(authorListModel != null && authorListModel.getBody() != null){
                        ArrayList<AuthorItemBean> authorList = new ArrayList<>(authorListModel.getBody());
                        int sequence = (authorList.size() > 0) ? authorList.get(0).getSequence(): 0;
                        // A page whose sequence does not continue the list is discarded without a
                        // log line or a status, so observers are left waiting on their last value.
                        if(fansList.size() == 0 || sequence == fansList.size() + 1) {
                            fansList.addAll(authorList);
                            getAuthorStatus().postValue(ResponseStatus.SUCCESS);
                        }
                    }else{
                        Log.w(TAG, "Fans result error1");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "Fans result data error2");
                    getAuthorStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    Log.e(TAG, "Fans result data error3");
                    getAuthorStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getAuthorStatus().postValue(ResponseStatus.NETWORK_ERROR);
                Log.e(TAG, "Fans result network error");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //设置关注关系
    public void setFollow(Context context, AuthorItemBean authorItem){
        if(authorItem == null){
            getAuthorStatus().postValue(ResponseStatus.DATA_ERROR);
            return;
        }

        // The repository is flagged before the request is sent, so the flag is set even when the
        // request later fails.
        HomeDataRepository.getInstance().setFollowingChange();
        // The requested status is the inverse of the item's current attentionStatus as computed by
        // CommonUtils.getInverseStatus. The item itself is not changed until the server answers.
        AuthorRemoteRequest.setFollowStatus(UserInfoRepository.getInstance(context).getUserId(),
                authorItem.getToUserId(), CommonUtils.getInverseStatus(authorItem.getAttentionStatus()))
        .subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if(responseBody == null){
                    return;
                }

                try {
                    Gson gson = new Gson();
                    String result = responseBody.string();
                    Log.i(TAG, "Set Follow result:" + result);
                    SetFollowModel setFollowModel = gson.fromJson(result.trim(), SetFollowModel.class);
                    // Only a return code equal to "000" together with a non-null body updates
                    // local state. Any other reply posts DATA_ERROR.
                    if(setFollowModel != null && "000".equals(setFollowModel.getReturnCode())){
                        FollowResult followResult = setFollowModel.getBody();
                        if(followResult != null){
                            // The user id and status come from the server's reply, not from the
                            // item that was tapped, so local lists reflect what the server
                            // recorded.
                            setFollowStatus(followResult.getToUserId(), followResult.getAttentionStatus());
                            getAuthorStatus().postValue(ResponseStatus.SUCCESS);
                        }else{
                            getAuthorStatus().postValue(ResponseStatus.DATA_ERROR);
                        }
                    }else{
                        getAuthorStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getAuthorStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getAuthorStatus().postValue(ResponseStatus.NETWORK_ERROR);
                Log.e(TAG, "Event result network error");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //修改关注状态
    private void setFollowStatus(int authorId, int status){
        // 推荐中查找
        if(recommendList != null){
            // Each list is searched separately because one author can appear in several lists. The
            // beans are changed in place, and the break means only the first match within each
            // list is updated.
            for(AuthorItemBean item: recommendList){
                if(item.getToUserId() == authorId){
                    item.setAttentionStatus(status);
                    break;
                }
            }
        }

        // 关注中查找
        if(followingList != null){
            for(AuthorItemBean item: followingList){
                if(item.getToUserId() == authorId){
                    item.setAttentionStatus(status);
                    break;
                }
            }
        }

        // 粉丝中查找
        if(fansList != null){
            for(AuthorItemBean item: fansList){
                if(item.getToUserId() == authorId){
                    item.setAttentionStatus(status);
                    break;
                }
            }
        }
    }
}
