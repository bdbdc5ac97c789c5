/*
 * Keeps the signed-in user's saved items as four separately paged lists (scenery, poem, match,
 * opus) and one combined ALL list, and reports loading through two LiveData objects. Each list's
 * getter picks the type on show and fetches a first page if that list is empty. loadMore then asks
 * the server for the next page, using the current list size as the offset. Each response appends a
 * page, marks the end when the page is short, and rebuilds ALL through fillAll. The remove methods
 * drop an item from the local list first, then tell the server.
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
import com.obdedex.shici.bean.CollectionBean;
import com.obdedex.shici.bean.SceneryPoemBean;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.AuthorOpusModel;
import com.obdedex.shici.model.CollectionMatchPoemModel;
import com.obdedex.shici.model.CollectionPoemModel;
import com.obdedex.shici.model.CollectionSceneryModel;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.remote.MeRemoteRequest;
import com.obdedex.shici.remote.OpusRemoteRequest;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.utils.ListUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

public class MeCollectionViewModel extends ViewModel {
    private static final String TAG = "MeCollectionViewModel";
    /**
     * Only compared and stored in setUserId; every request reads the user id from
     * UserInfoRepository instead.
     */
    private int userId;
    /**
     * Receives SUCCESS through postValue each time a page is appended to any list, whichever type
     * is on show.
     */
    private MutableLiveData<ResponseStatus> collectionStatus=null;
    /**
     * Receives NONE through postValue each time any one list reaches its end, not only the list on
     * show.
     */
    private MutableLiveData<ResponseStatus> noMoreStatus=null;
    /**
     * Rebuilt in place by fillAll, so the object returned by getCollectionAllList gets later pages
     * without a new get call.
     */
    private ArrayList<CollectionBean> collectionAllList=new ArrayList<>();
    private ArrayList<CollectionBean> collectionSceneryList=new ArrayList<>();
    private ArrayList<CollectionBean> collectionPoemList=new ArrayList<>();
    private ArrayList<CollectionBean> collectionMatchList=new ArrayList<>();
    private ArrayList<CollectionBean> collectionOpusList=new ArrayList<>();
    /**
     * Each flag is set once a page of that type holds fewer than 10 items, and it makes that
     * type's fetch method return at once; noMoreAll is only derived in fillAll.
     */
    private boolean noMoreAll;
    private boolean noMoreOpus;
    private boolean noMoreScenery;
    private boolean noMorePoem;
    private boolean noMoreMatch;

    public enum CollectionType {ALL,OPUS,POEM,SCENERY,MATCH}

    /**
     * Stays null until one of the list getters runs; loadMore and isNoMore switch on it, so a
     * getter must be called first.
     */
    private CollectionType collectionType=null;

    /**
     * 设置用户id，用户变化时清空已加载的收藏
     * @param id
     */
    public void setUserId(int id){
        // Setting the same id again keeps what is loaded; a new id empties every list and clears
        // every end flag, so the next getter fetches from offset 0.
        if(this.userId!=id){
            this.userId=id;
            collectionType=null;
            collectionAllList.clear();
            collectionOpusList.clear();
            collectionSceneryList.clear();
            collectionPoemList.clear();
            collectionMatchList.clear();
            noMoreAll=false;
            noMoreOpus=false;
            noMoreScenery=false;
            noMorePoem=false;
            noMoreMatch=false;
        }
    }


    /**
     * 返回收藏列表加载状态
     * @return
     */
    public MutableLiveData<ResponseStatus> getCollectionStatus(){
        // Created on first use, so callbacks and observers all share this one instance.
        if(collectionStatus==null)
            collectionStatus=new MutableLiveData<>();
        return collectionStatus;
    }

    /**
     * 无更多数据状态
     * @return
     */
    public MutableLiveData<ResponseStatus> getNoMoreStatus(){
        if(noMoreStatus==null)
            noMoreStatus=new MutableLiveData<>();
        return noMoreStatus;
    }


    /**
     * 获取全部收藏列表
     * @return
     */
    public ArrayList<CollectionBean> getCollectionAllList(Context context){
        // The ALL list is the four kinds' lists together; the kinds not yet at their end load on.
        collectionType=CollectionType.ALL;
        // Rebuilding first means noMoreAll reflects the four type flags before deciding whether to
        // fetch.
        fillAll();
        if(!noMoreAll){
            getAllCollection(context);
        }
        return collectionAllList;
    }

    /**
     * 全部：四类收藏各自加载下一页
     */
    private void getAllCollection(Context context){
        // The four requests run independently and their responses may arrive in any order; each
        // response calls fillAll, so ALL is rebuilt after each one. Any type whose end flag is set
        // sends nothing.
        getSceneryCollection(context);
        getPoemCollection(context);
        getMatchCollection(context);
        getOpusCollection(context);
    }

    /**
     * 全部：依次合并四类收藏，四类都没有更多时全部也没有更多
     */
    private void fillAll(){
        // The combined order is always scenery, then poem, then match, then opus, whatever order
        // the pages arrived in.
        collectionAllList.clear();
        collectionAllList.addAll(collectionSceneryList);
        collectionAllList.addAll(collectionPoemList);
        collectionAllList.addAll(collectionMatchList);
        collectionAllList.addAll(collectionOpusList);
        // ALL ends only when every type has ended; for example, with scenery and poem done but
        // match still paging, noMoreAll stays false and loadMore keeps requesting match and opus.
        noMoreAll=noMoreScenery && noMorePoem && noMoreMatch && noMoreOpus;
    }

    public ArrayList<CollectionBean> getCollectionSceneryList(Context context){
        collectionType=CollectionType.SCENERY;
        // A fetch happens only when the list is empty; the flag is cleared so that a list emptied
        // by removals can load again from offset 0. A non-empty list is returned as is, with no
        // request.
        if(collectionSceneryList.size()==0 ){
            noMoreScenery=false;
            getSceneryCollection(context);
        }
        return collectionSceneryList;
    }

    public ArrayList<CollectionBean> getCollectionPoemList(Context context){
        collectionType=CollectionType.POEM;
        if(collectionPoemList.size()==0){
            noMorePoem=false;
            getPoemCollection(context);
        }
        return collectionPoemList;
    }

    public ArrayList<CollectionBean> getCollectionMatchList(Context context){
        collectionType=CollectionType.MATCH;
        if(collectionMatchList.size()==0){
            noMoreMatch=false;
            getMatchCollection(context);
        }
        return collectionMatchList;
    }

    public ArrayList<CollectionBean> getCollectionOpusList(Context context){
        collectionType=CollectionType.OPUS;
        if(collectionOpusList.size()==0){
            noMoreOpus=false;
            getOpusCollection(context);
        }
        return collectionOpusList;
    }

    /**
     * 获取当前展示的收藏类型
     * @return
     */
    public CollectionType getCollectionType(){
        return collectionType;
    }

    /**
     * 继续加载更多数据
     * @param context
     */
    public void loadMore(Context context){
        Log.i(TAG,"load more");
        // With ALL, one call may send up to four requests, one for each type not yet at its end.
        switch (collectionType){
            case ALL:getAllCollection(context);break;
            case SCENERY:getSceneryCollection(context);break;
            case POEM:getPoemCollection(context);break;
            case MATCH:getMatchCollection(context);break;
            case OPUS:getOpusCollection(context);break;
        }
    }

    /**
     * 是否还有更多数据
     * @return
     */
    public boolean isNoMore(){
        // Stays false if collectionType matches none of the cases.
        boolean isNoMore=false;
        switch (collectionType){
            case ALL:isNoMore= noMoreAll;break;
            case SCENERY:isNoMore= noMoreScenery;break;
            case POEM:isNoMore= noMorePoem;break;
            case MATCH:isNoMore= noMoreMatch;break;
            case OPUS:isNoMore= noMoreOpus;break;
        }
        return isNoMore;
    }

    /**
     *  远程获取原创作品收藏列表
     */
    private void getOpusCollection(Context context) {
        // Stops paging once a short page has been seen; setUserId or an emptied list with its
        // getter clears this flag.
        if(noMoreOpus)
            return;
        // The offset is the number of items already held, so 20 loaded items ask for the page
        // starting at offset 20.
        MeRemoteRequest.queryOpusCollection(UserInfoRepository.getInstance(context).getUserId(), collectionOpusList.size())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body){
                        if (body == null)
                            return;

                        try {
                            Gson gson=new Gson();
                            // string() reads the whole body at once and can throw IOException,
                            // which is caught below.
                            String result=body.string();
                            Log.i(TAG,"Opus Collection result:"+result);
                            // The text is trimmed before parsing; a JsonSyntaxException from bad
                            // JSON is caught and only logged.
                            AuthorOpusModel collectionResult = gson.fromJson(result.trim(),
                                    AuthorOpusModel.class);
                            if (collectionResult!= null && collectionResult.getBody() != null) {
                                ArrayList<AuthorOpusBean> list = new ArrayList<>(collectionResult.getBody());
                                // An empty page gives 0, which can match only when the list is
                                // empty, and that case is already accepted.
                                int firstSequence=list.size()>0?list.get(0).getSequence():0;
                                // A page is appended only to an empty list or when it continues
                                // the list exactly. With 10 items held, the next page must start
                                // at sequence 11. A page starting at 1 again, such as a repeated
                                // reply, is dropped without posting SUCCESS.
                                if(collectionOpusList.size()==0 || firstSequence==collectionOpusList.size()+1 ) {
                                    collectionOpusList.addAll(list);
                                    getCollectionStatus().postValue(ResponseStatus.SUCCESS);
                                }
                                // Pages hold at most 10 items, so a shorter page ends paging; for
                                // example, 7 items sets noMoreOpus and posts NONE. This check runs
                                // even when the page was dropped above.
                                if(ListUtils.isEmpty(list) || list.size()<10){
                                    noMoreOpus=true;
                                    getNoMoreStatus().postValue(ResponseStatus.NONE);
                                }
                                // Runs on every parsed response, so ALL picks up both the new page
                                // and any change to noMoreAll.
                                fillAll();
                            }else
                                Log.w(TAG,"Opus Collection result error1");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e(TAG,"Opus Collection result data error2");
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                            Log.e(TAG,"Opus Collection result data error3");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only logs; no status is posted and the end flag is
                        // untouched, so a later loadMore will try the same offset again.
                        Log.e(TAG,"Opus Collection result network error");
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取景点收藏
     */
    private void getSceneryCollection(Context context) {
        if(noMoreScenery)
            return;
        // Scenery paging follows the same offset, sequence and page-of-10 rules as the opus
        // request above.
        MeRemoteRequest.querySceneryCollection(UserInfoRepository.getInstance(context).getUserId(), collectionSceneryList.size())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body)  {
                        if (body == null)
                            return;

                        try {
                            Gson gson=new Gson();
                            String result=body.string();
                            Log.i(TAG,"Scenery Collection result:"+result);
                            CollectionSceneryModel collectionResult = gson.fromJson(result.trim(),
                                    CollectionSceneryModel.class);
                            if (collectionResult!= null && collectionResult.getBody() != null) {
                                ArrayList<CollectionSceneryModel.SceneryBean> list = new ArrayList<>(collectionResult.getBody());
                                int firstSequence=list.size()>0?list.get(0).getSequence():0;
                                // With 10 scenery items held, a page is kept only if its first
                                // sequence is 11.
                                if(collectionSceneryList.size()==0 || firstSequence==collectionSceneryList.size()+1) {
                                    collectionSceneryList.addAll(list);
                                    getCollectionStatus().postValue(ResponseStatus.SUCCESS);
                                }
                                if(ListUtils.isEmpty(list) || list.size()<10){
                                    noMoreScenery=true;
                                    getNoMoreStatus().postValue(ResponseStatus.NONE);
                                }
                                fillAll();
                            }else
                                Log.w(TAG,"Scenery Collection result error1");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e(TAG,"Scenery Collection result data error2");
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                            Log.e(TAG,"Scenery Collection result data error3");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG,"Scenery Collection result network error");
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     *  获取相关诗收藏
     */
    private void getPoemCollection(Context context) {
        if(noMorePoem)
            return;
        // Poem paging uses the poem list size as the offset, independent of the other lists.
        MeRemoteRequest.queryPoemCollection(UserInfoRepository.getInstance(context).getUserId(), collectionPoemList.size())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (body == null)
                            return;
                        try {
                            Gson gson = new Gson();
                            String result = body.string();
                            Log.i(TAG, "Poem Collection result:" + result);
                            CollectionPoemModel collectionResult = gson.fromJson(result.trim(),
                                    CollectionPoemModel.class);
                            if (collectionResult != null && collectionResult.getBody() != null) {
                                ArrayList<SceneryPoemBean> list = new ArrayList<>(collectionResult.getBody());
                                int firstSequence=list.size()>0?list.get(0).getSequence():0;
                                // The same continuity check applies: an empty list accepts any
                                // page, and otherwise the first sequence must be size + 1.
                                if(collectionPoemList.size()==0 || firstSequence==collectionPoemList.size()+1) {
                                    collectionPoemList.addAll(list);
                                    getCollectionStatus().postValue(ResponseStatus.SUCCESS);
                                }
                                if(ListUtils.isEmpty(list) || list.size()<10){
                                    noMorePoem=true;
                                    getNoMoreStatus().postValue(ResponseStatus.NONE);
                                }
                                fillAll();
                            }else
                                Log.w(TAG, "Poem Collection result error1");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e(TAG, "Poem Collection result data error2");
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                            Log.e(TAG, "Poem Collection result data error3");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Poem Collection result network error");
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     *  获取传诗接龙收藏
     *
     */
    private void getMatchCollection(Context context) {
        if(noMoreMatch)
            return;
        // Match paging uses the match list size as its offset.
        MeRemoteRequest.queryMatchPoemCollection(UserInfoRepository.getInstance(context).getUserId(), collectionMatchList.size())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (body == null)
                            return;
                        try {
                            Gson gson = new Gson();
                            String result = body.string();
                            Log.i(TAG, "Match Collection result:" + result);
                            CollectionMatchPoemModel collectionResult = gson.fromJson(result.trim(),
                                    CollectionMatchPoemModel.class);
                            if (collectionResult != null && collectionResult.getBody() != null) {
                                ArrayList<CollectionMatchPoemModel.MatchPoemBean> list = new ArrayList<>(collectionResult.getBody());
                                int firstSequence=list.size()>0?list.get(0).getSequence():0;
                                // A page is appended only when it follows on from the match items
                                // already held.
                                if(collectionMatchList.size()==0 || firstSequence==collectionMatchList.size()+1) {
                                    collectionMatchList.addAll(list);
                                    getCollectionStatus().postValue(ResponseStatus.SUCCESS);
                                }
                                if(ListUtils.isEmpty(list) || list.size()<10){
                                    noMoreMatch=true;
                                    getNoMoreStatus().postValue(ResponseStatus.NONE);
                                }
                                fillAll();
                            }else
                                Log.w(TAG, "Match Collection result error1");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e(TAG, "Match Collection result data error2");
                        }catch (JsonSyntaxException e){
                            e.printStackTrace();
                            Log.e(TAG, "Match Collection result data error3");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Match Collection result network error");
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 从列表中删除收藏的原创作品
     * @param opusId  原创作品id
     */
    public void removeOpusFromList(String opusId) {
        // Linear search for the first item whose id equals opusId; if none matches, i ends at the
        // list size and nothing is removed.
        int i = 0;
        for (; i < collectionOpusList.size(); i++)
            if (opusId.equals(collectionOpusList.get(i).getItemId()))
                break;
        if (i < collectionOpusList.size())
            collectionOpusList.remove(i);
        // ALL is rebuilt even when nothing was removed.
        fillAll();
    }

    /**
     * 删除远程服务器上某个 原创作品收藏
     * @param context
     * @param opusId 原创作品id
     */
    public void removeCollectionOpus(Context context, String opusId){
        if (TextUtils.isEmpty(opusId))
            return;
        // The item leaves the local list before the server replies, so the list shrinks even if
        // the request later fails. It also lowers the offset the next opus page will use.
        removeOpusFromList(opusId);
        // The same last argument, 0, is passed by every remove request in this class.
        OpusRemoteRequest.setCollectionOpus(opusId, UserInfoRepository.getInstance(context).getUserId(),0)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body){
                        if (body == null)
                            return;
                        try {
                            Gson gson = new Gson();
                            String result = body.string();
                            Log.i(TAG, "remove collection result:" + result);
                            // The reply is parsed without trimming and only logged; it does not
                            // change any list or LiveData.
                            SetCollectionModel setCollectionResult=gson.fromJson(result, SetCollectionModel.class);
                            Log.i(TAG, "不用处理的结果：" + setCollectionResult.getReturnMsg());
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 删除远程服务器上一个景点收藏
     * @param context
     * @param sceneryId  景点id
     */
    public void removeCollectionScenery(Context context, String sceneryId){
        if (TextUtils.isEmpty(sceneryId))
            return;
        // Removes only the first scenery item with a matching id; for example, with ids a, b and
        // c, removing "b" leaves a and c.
        int i = 0;
        for (; i < collectionSceneryList.size(); i++)
            if (sceneryId.equals(collectionSceneryList.get(i).getItemId()))
                break;
        if (i < collectionSceneryList.size())
            collectionSceneryList.remove(i);
        // Rebuilding here lets the ALL view drop the item at once, before the server replies.
        fillAll();

        // Sent after the local change, whether or not the item was found in the list.
        MeRemoteRequest.setSceneryCollection(UserInfoRepository.getInstance(context).getUserId(), sceneryId, 0)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (body == null)
                            return;
                        try {
                            Gson gson = new Gson();
                            String result = body.string();
                            Log.i(TAG, "remove collection result:" + result);
                            SetCollectionModel collectionResult=gson.fromJson(result, SetCollectionModel.class);
                            // Here the parsed result is null-checked before it is logged; the poem
                            // and match handlers log without that check.
                            if(collectionResult!=null)
                                Log.i(TAG, "不用处理的结果：" + collectionResult.getBody().getSiteId());
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 删除远程服务器上一个相关诗收藏
     */
    public void removeCollectionPoem(Context context, String poemId){
        if (TextUtils.isEmpty(poemId))
            return;
        // Removes the first poem with a matching id, then rebuilds ALL before the request is sent.
        int i = 0;
        for (; i < collectionPoemList.size(); i++)
            if (poemId.equals(collectionPoemList.get(i).getItemId()))
                break;
        if (i < collectionPoemList.size())
            collectionPoemList.remove(i);
        fillAll();
        // The server reply only reaches the log; the local list has already changed.
        MeRemoteRequest.setPoemCollection(UserInfoRepository.getInstance(context).getUserId(), poemId, 0)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (body == null)
                            return;
                        try {
                            Gson gson = new Gson();
                            String result = body.string();
                            Log.i(TAG, "remove collection result:" + result);
                            SetCollectionModel setCollectionResult=gson.fromJson(result, SetCollectionModel.class);
                            Log.i(TAG, "不用处理的结果：" + setCollectionResult.getBody().getSiteId());
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 从收藏的传诗接龙列表中删除一项
     */
    public void removeMatchPoemFromList(String manuscriptId) {
        // Only null is rejected here, while removeCollectionMatch also rejects an empty string
        // before calling this.
        if (manuscriptId == null)
            return;

        int i = 0;
        for (; i < collectionMatchList.size(); i++)
            if (manuscriptId.equals(collectionMatchList.get(i).getItemId()))
                break;
        // Shrinking the list also shifts paging: with 10 held and one removed, the next offset is
        // 9, and a following page is kept only if its first sequence is 10.
        if (i < collectionMatchList.size())
            collectionMatchList.remove(i);
        fillAll();
    }

    /**
     * 删除远程服务器上收藏的一个传诗接龙
     * @param context
     */
    public void removeCollectionMatch(Context context, String manuscriptId){
        if (TextUtils.isEmpty(manuscriptId))
            return;
        // As with the opus removal, the local list and ALL change before the server request is
        // sent.
        removeMatchPoemFromList(manuscriptId);

        // The reply's manuscript id is only logged; nothing in the view model depends on it.
        MeRemoteRequest.setMatchPoemCollection( UserInfoRepository.getInstance(context).getUserId(), manuscriptId, 0)
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        if (body == null)
                            return;
                        try {
                            Gson gson = new Gson();
                            String result = body.string();
                            Log.i(TAG, "remove collection result:" + result);
                            SetCollectionModel setCollectionResult=gson.fromJson(result, SetCollectionModel.class);
                            Log.i(TAG, "不用处理的结果：" + setCollectionResult.getBody().getManuscriptId());
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
