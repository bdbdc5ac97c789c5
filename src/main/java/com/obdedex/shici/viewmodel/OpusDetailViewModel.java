/*
 * Holds the state behind an article detail screen. It sends requests through OpusRemoteRequest,
 * parses each JSON reply with Gson, and reports results through LiveData fields that are created
 * on first use. Comments, sub-comments and praise users are paged: each query sends the current
 * list size as the offset, appends a page only if its first sequence number continues the list,
 * and sets a no-more flag when a page holds fewer than 10 items. The current articleId and
 * articleCommentId choose what is paged; a new id clears the matching list and flag, and the force
 * variants clear before querying. The write actions (comment, reply, praise, collect, publish,
 * update, delete) each report once per reply.
 */
package com.obdedex.shici.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdedex.shici.bean.AuthorCommentBean;
import com.obdedex.shici.bean.AuthorOpusBean;
import com.obdedex.shici.bean.AuthorSubCommentBean;
import com.obdedex.shici.constants.ResponseStatus;
import com.obdedex.shici.model.ArticleCommentModel;
import com.obdedex.shici.model.ArticleDetailModel;
import com.obdedex.shici.model.ArticlePraiseModel;
import com.obdedex.shici.model.ArticleSubCommentModel;
import com.obdedex.shici.model.BaseResponseModel;
import com.obdedex.shici.model.OpusEditModel;
import com.obdedex.shici.model.SetCollectionModel;
import com.obdedex.shici.model.SetPraiseModel;
import com.obdedex.shici.remote.OpusRemoteRequest;
import com.obdedex.shici.repository.UserInfoRepository;
import com.obdedex.shici.utils.ListUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class OpusDetailViewModel extends ViewModel {
    private static final String TAG = "OpusDetailViewModel";
    /**
     * Several paths post to this one status: comment pages, sub-comment pages, publishArticle and
     * updateArticle. An observer cannot tell from the value alone which of them produced it.
     */
    private MutableLiveData<ResponseStatus> articleStatus;                  // 查询文章评论的结果
    private MutableLiveData<ResponseStatus> deleteArticleStatus;            // 删除文章的结果
    private MutableLiveData<ResponseStatus> commentReplyResult;             // 发布文章评论回复的结果
    private MutableLiveData<ResponseStatus> subCommentReplyResult;          // 发布文章评论子回复的结果
    private MutableLiveData<AuthorOpusBean> articleDetailLiveData;          // 查看文章详情的结果
    private MutableLiveData<SetPraiseModel> praiseLiveData;                 // 设置点赞信息的结果
    private MutableLiveData<SetCollectionModel.CollectionResultBean> collectLiveData;   // 设置收藏的结果
    private MutableLiveData<ResponseStatus> articlePraiseStatus;            // 文章点赞用户列表查询的结果

    /**
     * The getters return these lists themselves, not copies, so callers see each appended page.
     * The size of each list is also the offset sent for its next page.
     */
    private ArrayList<AuthorCommentBean> commentList = new ArrayList<>();                   // 文章评论列表
    private ArrayList<AuthorSubCommentBean> subCommentList = new ArrayList<>();             // 文章评论回复列表
    private ArrayList<ArticlePraiseModel.ArticlePraiseBean> praiseList = new ArrayList<>();  // 文章点赞用户列表

    /**
     * Null until setArticleId or a successful publishArticle sets it. Every article request reads
     * it at the moment it is called.
     */
    private String articleId;               // 当前服务器文章id
    private String articleCommentId;        // 当前评论id
    /**
     * Once a page comes back with fewer than 10 items, the matching query returns without sending
     * a request. It starts sending again only after an id change, a force load, clearPraiseList,
     * or, for comments, a successful new comment.
     */
    private boolean noMoreComment;          // 没有更多的数据了
    private boolean noMoreSubComment;       // 没有更多的子数据了
    private boolean noMorePraise;           // 没有更多的点赞数据了
    
    /**
     * Empty ids and the current id are ignored, so returning to the same article keeps the pages
     * already loaded. A different id drops the comment and praise pages. Sub-comments follow
     * articleCommentId and are not reset here.
     */
    public void setArticleId(String articleId) {
        if (!TextUtils.isEmpty(articleId) && !articleId.equals(this.articleId)) {
            this.articleId = articleId;
            if (commentList != null) {
                commentList.clear();
                noMoreComment = false;
            }
            if (praiseList != null) {
                praiseList.clear();
                noMorePraise = false;
            }
        }
    }

    public String getArticleId() {
        return articleId;
    }

    /**
     * Restarts praise paging at offset 0 without changing the article.
     */
    public void clearPraiseList() {
        if (praiseList != null) {
            praiseList.clear();
            noMorePraise = false;
        }
    }
    public ArrayList<ArticlePraiseModel.ArticlePraiseBean> getPraiseList() {
        return praiseList;
    }

    public ArrayList<AuthorCommentBean> getCommentList() {
        return commentList;
    }

    // 刷新文章详情
    public void refreshOpusDetail(Context context) {
        if (!TextUtils.isEmpty(articleId)) {
            queryOpusDetail(context, articleId);
        }
    }

    // 加载点赞用户列表
    public void loadPraiseList(String articleId) {
        if (!TextUtils.isEmpty(articleId)) {
            queryArticlePraise(articleId);
        }
    }

    /**
     * Fetches the page after what commentList already holds. Does nothing once noMoreComment is
     * set.
     */
    public void loadComment() {
        if (!TextUtils.isEmpty(articleId)) {
            queryArticleComment(articleId);
        }
    }

    /**
     * Clearing first makes the request go out with offset 0, so the reply rebuilds the whole list
     * instead of being checked against the old sequence.
     */
    public void forceLoadComment() {
        if (!TextUtils.isEmpty(articleId)) {
            commentList.clear();
            noMoreComment = false;
            queryArticleComment(articleId);
        }
    }

    /**
     * Same rule as setArticleId, applied to sub-comments: empty or repeated ids keep the loaded
     * pages, and a new id resets them.
     */
    public void setArticleCommentId(String articleCommentId) {
        if (!TextUtils.isEmpty(articleCommentId)
                && !articleCommentId.equals(this.articleCommentId)) {
            this.articleCommentId = articleCommentId;
            if (subCommentList != null) {
                subCommentList.clear();
                noMoreSubComment = false;
            }
        }
    }

    public ArrayList<AuthorSubCommentBean> getSubCommentList() {
        return subCommentList;
    }

    public void loadSubComment() {
        if (!TextUtils.isEmpty(articleCommentId)) {
            queryArticleSubComment(articleCommentId);
        }
    }

    /**
     * Clears before querying, so sub-comment paging restarts at offset 0 even after
     * noMoreSubComment was set.
     */
    public void forceLoadSubComment() {
        if (!TextUtils.isEmpty(articleCommentId)) {
            subCommentList.clear();
            noMoreSubComment = false;
            queryArticleSubComment(articleCommentId);
        }
    }

    // 查询文章详情
    private void queryOpusDetail(Context context, String articleId) {
        // The user id is read from UserInfoRepository for the given context and sent along with
        // the article id.
        Observable<ResponseBody> observable = OpusRemoteRequest.queryOpusDetail(
                UserInfoRepository.getInstance(context).getUserId(), articleId);
        observable.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    // string() reads the whole body and closes it. It may throw IOException, which
                    // is caught together with Gson's JsonSyntaxException.
                    String result = body.string();
                    ArticleDetailModel model = gson.fromJson(result, ArticleDetailModel.class);
                    // Only a returnCode of "000" counts as success. Any other code, or a null
                    // parse, is only logged, so observers receive no new value.
                    if (model != null && "000".equals(model.getReturnCode())) {
                        getArticleDetailLiveData().postValue(model.getBody());
                    } else {
                        Log.w(TAG, "QueryOpusDetail data error, model is null");
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        });
    }

    private void queryArticlePraise(String articleId) {
        // The offset is the number of praise users already held; with 10 loaded, the request asks
        // from 10.
        if (noMorePraise) return;
        Observable<ResponseBody> observable = OpusRemoteRequest.queryArticlePraise(articleId, praiseList.size());
        observable.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String result = responseBody.string();
                    Log.i(TAG, "queryArticlePraise result");
                    ArticlePraiseModel model = gson.fromJson(result, ArticlePraiseModel.class);
                    if (model != null && "000".equals(model.getReturnCode())) {
                        List<ArticlePraiseModel.ArticlePraiseBean> list = model.getBody();
                        ArrayList<ArticlePraiseModel.ArticlePraiseBean> addList = new ArrayList<>(list);
                        int sequence = 0;
                        // Example: with 10 users loaded, the new page must start at sequence 11 to
                        // be appended. A page starting anywhere else, such as a repeat of the
                        // first page at sequence 1, is dropped. An empty page leaves sequence at
                        // 0, which passes only while the list is also empty.
                        if (addList.size() > 0) sequence = addList.get(0).getSequence();
                        if (praiseList.size() == 0 || sequence == praiseList.size() + 1) {
                            praiseList.addAll(addList);
                            getArticlePraiseStatus().postValue(ResponseStatus.SUCCESS);
                        }
                        // Fewer than 10 items ends paging; exactly 10 keeps it open. So a total
                        // that is a multiple of 10 costs one more request, which returns an empty
                        // page and sets the flag. When SUCCESS and NONE are both posted in one
                        // callback, postValue delivers only the later value if the main thread has
                        // not run in between, so observers may see just NONE.
                        if (ListUtils.isEmpty(addList) || addList.size() < 10) {
                            noMorePraise = true;
                            getArticlePraiseStatus().postValue(ResponseStatus.NONE);
                        }
                    } else {
                        getArticlePraiseStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getArticlePraiseStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any transport failure maps to NETWORK_ERROR here.
                getArticlePraiseStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 查询文章评论信息
    private void queryArticleComment(String articleId) {
        if (noMoreComment) return;
        // The offset is commentList.size(), so after forceLoadComment it is 0.
        Observable<ResponseBody> observable = OpusRemoteRequest.queryArticleComment(articleId, commentList.size());
        observable.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String result = body.string();
                    ArticleCommentModel model = gson.fromJson(result, ArticleCommentModel.class);
                    if (model != null && "000".equals(model.getReturnCode())) {
                        List<AuthorCommentBean> list = model.getBody();
                        ArrayList<AuthorCommentBean> addList = new ArrayList<>(list);
                        int sequence = 0;
                        if (addList.size() > 0) sequence = addList.get(0).getSequence();
                        // Same sequence rule as the praise list: with 20 comments loaded, the
                        // page's first item must carry sequence 21 to be appended.
                        if (commentList.size() == 0 || sequence == commentList.size() + 1) {
                            commentList.addAll(addList);
                            getArticleStatus().postValue(ResponseStatus.SUCCESS);
                        }
                        // A short or empty page sets noMoreComment, so later loadComment calls
                        // send nothing until the flag is reset.
                        if (ListUtils.isEmpty(addList) || addList.size() < 10) {
                            noMoreComment = true;
                            getArticleStatus().postValue(ResponseStatus.NONE);
                        }
                    } else {
                        getArticleStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getArticleStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getArticleStatus().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {}
        });
    }

    // 查询文章子评论
    private void queryArticleSubComment(String commentId) {
        if (noMoreSubComment) return;
        Observable<ResponseBody> observable = OpusRemoteRequest.queryArticleSubComment(commentId, subCommentList.size());
        observable.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String result = body.string();
                    ArticleSubCommentModel model = gson.fromJson(result, ArticleSubCommentModel.class);
                    // Unlike the other queries, success here is judged by a non-null body, not by
                    // the return code.
                    if (model != null && model.getBody() != null) {
                        List<AuthorSubCommentBean> list = model.getBody();
                        ArrayList<AuthorSubCommentBean> addList = new ArrayList<>(list);
                        int sequence = 0;
                        if (addList.size() > 0) sequence = addList.get(0).getSequence();
                        // With 10 replies loaded, the next page must start at sequence 11 to be
                        // appended.
                        if (subCommentList.size() == 0 || sequence == subCommentList.size() + 1) {
                            subCommentList.addAll(addList);
                            // Sub-comment results go to articleStatus, the same LiveData used by
                            // top-level comment pages.
                            getArticleStatus().postValue(ResponseStatus.SUCCESS);
                        }
                        if (ListUtils.isEmpty(addList) || addList.size() < 10) {
                            noMoreSubComment = true;
                            getArticleStatus().postValue(ResponseStatus.NONE);
                        }
                    } else {
                        getArticleStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getArticleStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures here report UNKNOWN_ERROR, not NETWORK_ERROR.
                getArticleStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
            }

            @Override
            public void onComplete() {}
        });
    }

    // 发布文章评论
    public void addArticleCommentById(Context context, String commentContent) {
        // The comment goes to the current articleId, so setArticleId or publishArticle must have
        // run first.
        int userId = UserInfoRepository.getInstance(context).getUserId();
        Observable<ResponseBody> observable = OpusRemoteRequest.addArticleCommentById(articleId, userId, commentContent);
        observable.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String result = body.string();
                    BaseResponseModel model = gson.fromJson(result, BaseResponseModel.class);
                    if (model != null && "000".equals(model.getReturnCode())) {
                        // Reopens comment paging so a later loadComment can fetch the new comment.
                        // The list is kept, so with 7 comments loaded the next request uses offset
                        // 7.
                        noMoreComment = false;
                        getCommentReplyResult().postValue(ResponseStatus.SUCCESS);
                    } else {
                        getCommentReplyResult().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    // A read or parse failure here reports DATA_ERROR, not UNKNOWN_ERROR.
                    getCommentReplyResult().postValue(ResponseStatus.DATA_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getCommentReplyResult().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {}
        });
    }

    // 发布文章子评论
    public void addArticleSubComment(Context context, String commentId, int toUserId, String commentContent) {
        // The comment id comes from the caller, not from articleCommentId. No paging state
        // changes, so if noMoreSubComment is already set, only forceLoadSubComment will fetch the
        // new reply.
        Observable<ResponseBody> observable = OpusRemoteRequest.addArticleSubComment(commentId,
                UserInfoRepository.getInstance(context).getUserId(), toUserId, commentContent);
        observable.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String result = body.string();
                    BaseResponseModel model = gson.fromJson(result, BaseResponseModel.class);
                    if (model != null && "000".equals(model.getReturnCode())) {
                        getSubCommentReplyResult().postValue(ResponseStatus.SUCCESS);
                    } else {
                        getSubCommentReplyResult().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    getSubCommentReplyResult().postValue(ResponseStatus.DATA_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getSubCommentReplyResult().postValue(ResponseStatus.NETWORK_ERROR);
            }

            @Override
            public void onComplete() {}
        });
    }

    // 设置点赞状态
    public void setPraiseOpus(Context context, int likeState) {
        // likeState is sent as given. The whole parsed model is posted whatever its return code,
        // so observers must check that code themselves.
        Observable<ResponseBody> observable = OpusRemoteRequest.setPraiseOpus(
                UserInfoRepository.getInstance(context).getUserId(), articleId, likeState);
        observable.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String result = body.string();
                    SetPraiseModel model = gson.fromJson(result, SetPraiseModel.class);
                    if (model != null) {
                        getPraiseLiveData().postValue(model);
                    } else {
                        Log.w(TAG, "praiseOpus data error!");
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        });
    }

    /**
     * Only a "000" reply posts its body. Other codes, parse failures and transport errors post
     * nothing.
     */
    public void setCollectionOpus(Context context, int collectState) {
        int userId = UserInfoRepository.getInstance(context).getUserId();
        Observable<ResponseBody> observable = OpusRemoteRequest.setCollectionOpus(articleId,
                userId, collectState);
        observable.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String result = body.string();
                    SetCollectionModel model = gson.fromJson(result, SetCollectionModel.class);
                    if (model != null && "000".equals(model.getReturnCode())) {
                        getCollectLiveData().postValue(model.getBody());
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        });
    }

    // 发布文章
    public void publishArticle(String bodyContent) {
        // bodyContent is sent exactly as the caller prepared it.
        Observable<ResponseBody> observable = OpusRemoteRequest.publishArticle(bodyContent);
        observable.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String result = body.string();
                    Log.i(TAG, "publishArticle: result = " + result);
                    OpusEditModel model = gson.fromJson(result, OpusEditModel.class);
                    if (model != null && "000".equals(model.getReturnCode())) {
                        // The server-assigned id is written straight to the field, not through
                        // setArticleId, so the loaded comment and praise lists are kept. Later
                        // detail, comment, praise and collection calls target this id.
                        articleId = model.getBody().getArticleId();
                        getArticleStatus().postValue(ResponseStatus.SUCCESS);
                    } else {
                        getArticleStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    getArticleStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getArticleStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
            }

            @Override
            public void onComplete() {}
        });
    }

    // 更新文章
    public void updateArticle(String bodyContent) {
        // Reports on articleStatus the same way publishArticle does, but leaves articleId
        // unchanged.
        Observable<ResponseBody> observable = OpusRemoteRequest.updateArticle(bodyContent);
        observable.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String result = body.string();
                    Log.i(TAG, "updateArticle: result = " + result);
                    BaseResponseModel model = gson.fromJson(result, BaseResponseModel.class);
                    if (model != null && "000".equals(model.getReturnCode())) {
                        getArticleStatus().postValue(ResponseStatus.SUCCESS);
                    } else {
                        getArticleStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    getArticleStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getArticleStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
            }

            @Override
            public void onComplete() {}
        });
    }

    // 删除文章
    public void deleteArticle(String jsonParams) {
        // Reports on its own deleteArticleStatus, so a delete result does not mix with
        // articleStatus. jsonParams is passed through unchanged.
        Observable<ResponseBody> observable = OpusRemoteRequest.deleteArticle(jsonParams);
        observable.subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {}

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    String result = body.string();
                    Log.i(TAG, "DeleteArticle: result = " + result);
                    BaseResponseModel model = gson.fromJson(result, BaseResponseModel.class);
                    if (model != null && "000".equals(model.getReturnCode())) {
                        getDeleteArticleStatus().postValue(ResponseStatus.SUCCESS);
                    } else {
                        getDeleteArticleStatus().postValue(ResponseStatus.DATA_ERROR);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    getDeleteArticleStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onError(Throwable e) {
                getDeleteArticleStatus().postValue(ResponseStatus.UNKNOWN_ERROR);
            }

            @Override
            public void onComplete() {}
        });
    }

    /**
     * Each LiveData is created on first access, so the UI and the reply callbacks always reach the
     * same instance. These getters are the only places the instances are created.
     */
    public MutableLiveData<ResponseStatus> getArticleStatus() {
        if (articleStatus == null) {
            articleStatus = new MutableLiveData<>();
        }
        return articleStatus;
    }

    public MutableLiveData<ResponseStatus> getDeleteArticleStatus() {
        if (deleteArticleStatus == null) {
            deleteArticleStatus = new MutableLiveData<>();
        }
        return deleteArticleStatus;
    }

    public MutableLiveData<ResponseStatus> getCommentReplyResult() {
        if (commentReplyResult == null) {
            commentReplyResult = new MutableLiveData<>();
        }
        return commentReplyResult;
    }

    public MutableLiveData<ResponseStatus> getSubCommentReplyResult() {
        if (subCommentReplyResult == null) {
            subCommentReplyResult = new MutableLiveData<>();
        }
        return subCommentReplyResult;
    }

    public MutableLiveData<AuthorOpusBean> getArticleDetailLiveData() {
        if (articleDetailLiveData == null) {
            articleDetailLiveData = new MutableLiveData<>();
        }
        return articleDetailLiveData;
    }

    public MutableLiveData<SetPraiseModel> getPraiseLiveData() {
        if (praiseLiveData == null) {
            praiseLiveData = new MutableLiveData<>();
        }
        return praiseLiveData;
    }

    public MutableLiveData<SetCollectionModel.CollectionResultBean> getCollectLiveData() {
        if (collectLiveData == null) {
            collectLiveData = new MutableLiveData<>();
        }
        return collectLiveData;
    }

    public MutableLiveData<ResponseStatus> getArticlePraiseStatus() {
        if (articlePraiseStatus == null) {
            articlePraiseStatus = new MutableLiveData<>();
        }
        return articlePraiseStatus;
    }
}
