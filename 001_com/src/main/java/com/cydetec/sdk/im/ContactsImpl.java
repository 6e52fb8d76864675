/*
 * Assembles the contacts data for the IM SDK: it merges follow tags and group conversations read
 * from the local database, syncs follow tags and their members from the network into the database,
 * and keeps contact groups and their members only in the local tables. Every public call that
 * returns a Subscription runs its work on the IM executor and delivers results on the Android main
 * thread. Failures reach the CallBackListener's onError wrapped in IMException. Member sync runs
 * in a fixed order: the tag list first, then each tag's members page by page, and only then the
 * local write of those members.
 */
package com.cydetec.sdk.im;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.bean.ContactsInfo;
import com.cydetec.sdk.im.bean.ContactsSearchBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.FollowTagBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.FollowMember;
import com.cydetec.sdk.im.db.table.FollowTag;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.ContactsFunc;
import com.cydetec.sdk.im.function.FollowMemberListFunc;
import com.cydetec.sdk.im.itf.IContacts;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.FollowMemberListResult;
import com.cydetec.sdk.im.net.response.FollowStatusResult;
import com.cydetec.sdk.im.net.response.FollowTagInfo;
import com.cydetec.sdk.im.net.response.FollowTagListResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.MsgUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implements IContacts on RxJava 1 chains. Its only state is two reusable database-reading
 * Observables; per-call counters and accumulators live in arrays and lists captured by the
 * anonymous callbacks.
 */
public class ContactsImpl implements IContacts {
    /**
     * Page size for the member sync; page n is requested at offset n * 20, so pages cover offsets
     * 0, 20, 40 and so on.
     */
    private static final int SYNC_FOLLOW_MEMBER_MAX_COUNT = 20;

    /**
     * Reads the follow tags from the database again on each subscription and emits them as one
     * list of FollowTagBean. When the table has no rows it emits an empty list, not null.
     */
    private Observable mFollowListObservable = Observable.create(new Observable.OnSubscribe<List<FollowTagBean>>() {
        @Override
        public void call(Subscriber<? super List<FollowTagBean>> subscriber) {
            List<FollowTag> followTags = DBManager.getInstance().getFollowTagDaoHelper().getFollowTagList();
            List<FollowTagBean> followTagBeanList = new ArrayList<>();
            if (CollectionUtil.isNotEmpty(followTags)) {
                for (FollowTag followTag : followTags) {
                    followTagBeanList.add(new FollowTagBean(followTag));
                }
            }
            subscriber.onNext(followTagBeanList);
        }
    });

    /**
     * Emits the group conversations from the database as ConvBean, calling initConvMembers on each
     * one before it is added. Like the tag source, it runs only when subscribed and emits an empty
     * list when there are no rows.
     */
    private Observable mGroupConvListObservable = Observable.create(new Observable.OnSubscribe<List<ConvBean>>() {
        @Override
        public void call(Subscriber<? super List<ConvBean>> subscriber) {
            List<Conv> convs = DBManager.getInstance().getConvDaoHelper().getGroupConvList();
            List<ConvBean> convBeanList = new ArrayList<>();
            if (CollectionUtil.isNotEmpty(convs)) {
                for (Conv conv : convs) {
                    ConvBean convBean = new ConvBean(conv);
                    convBean.initConvMembers();
                    convBeanList.add(convBean);
                }
            }
            subscriber.onNext(convBeanList);
        }
    });

    @Override
    public Subscription fetchContacts(final CallBackListener<ContactsInfo> callBack) {
        // zip waits for one emission from each database source and hands the pair to ContactsFunc
        // to build the ContactsInfo. The reads run on the IM executor, so the callback fires on
        // the main thread.
        return Observable
                .zip(mFollowListObservable, mGroupConvListObservable, new ContactsFunc())
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactsInfo>() {
                    @Override
                    public void call(ContactsInfo contactsInfo) {
                        if (callBack != null) {
                            callBack.onResponse(contactsInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription searchContacts(String keyword, final CallBackListener<ContactsSearchBean> callBack) {
        // Pairs the local follow-tag keyword match with the conversation search for the same
        // keyword. Both lists go unchanged into a ContactsSearchBean, so either one may be null.
        return Observable.zip(searchContacts(keyword),
                IMManager.getInstance().getConvImpl().searchCommonConv(keyword),
                new Func2<List<FollowTagBean>, List<ConvBean>, ContactsSearchBean>() {
                    @Override
                    public ContactsSearchBean call(List<FollowTagBean> followTagBeanList, List<ConvBean> convBeen) {
                        return new ContactsSearchBean(followTagBeanList, convBeen);
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ContactsSearchBean>() {
                    @Override
                    public void call(ContactsSearchBean contactsInfo) {
                        if (callBack != null) {
                            callBack.onResponse(contactsInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription setFollowing(String ucId, int followType, final CallBackListener<BaseResponseInfo> callBack) {
        // Passes straight through to the contacts API; the server's BaseResponseInfo reaches the
        // callback as it is, including any non-zero errno.
        return IMNetManager.getInstance().getContactsApi().setFollowing(ucId, followType)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        if (callBack != null) {
                            callBack.onResponse(baseResponseInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription searchFollowStatus(List<String> ucIds, final CallBackListener<Map<String, Boolean>> callBack) {
        // The ucIds are joined into a single string for the request by
        // CollectionUtils.stringListToString.
        return IMNetManager.getInstance().getContactsApi().searchFollowStatus(CollectionUtils.stringListToString(ucIds))
                .map(new Func1<BaseResponse<FollowStatusResult>, Map<String, Boolean>>() {
                    @Override
                    public Map<String, Boolean> call(BaseResponse<FollowStatusResult> response) {
                        // A missing response, a non-zero errno or missing data becomes a null map
                        // rather than an error. The caller therefore gets onResponse(null), not
                        // onError, for server-side failures.
                        if (response == null || response.errno != 0 || response.data == null || response.data.follow == null) {
                            return null;
                        }
                        return response.data.follow;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, Boolean>>() {
                    @Override
                    public void call(Map<String, Boolean> followStatusMap) {
                        if (callBack != null) {
                            callBack.onResponse(followStatusMap);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Wraps the keyword lookup in an Observable so it can be zipped. The database work runs on
     * whatever scheduler the subscriber chooses.
     */
    public Observable<List<FollowTagBean>> searchContacts(String keyword) {
        return Observable.just(keyword).map(new Func1<String, List<FollowTagBean>>() {
            @Override
            public List<FollowTagBean> call(String keyword) {
                return getFollowTagBeansByKeyword(keyword);
            }
        });
    }

    /**
     * Groups the locally matched users by the follow tags they belong to. The TreeMap is keyed by
     * tag id, so the result is ordered by ascending tag id. For example, if user A is in tags 3
     * and 1 and user B is in tag 3, the result is [tag 1: {A}, tag 3: {A, B}].
     */
    private List<FollowTagBean> getFollowTagBeansByKeyword(String keyword) {
        // A blank keyword or no matching users returns null, not an empty list.
        if (StringUtil.isBlanks(keyword)) return null;
        List<User> users = DBManager.getInstance().getUserDaoHelper().searchUsers(keyword);
        if (CollectionUtil.isEmpty(users)) return null;
        SortedMap<Integer, FollowTagBean> followTagBeans = new TreeMap<>();
        for (User user : users) {
            List<FollowMember> followMembers = DBManager.getInstance()
                    .getFollowMemberDaoHelper()
                    .getMembersByUcId(user.getUcId());
            if (CollectionUtil.isEmpty(followMembers)) continue;
            for (FollowMember followMember : followMembers) {
                FollowTag followTag = DBManager.getInstance()
                        .getFollowTagDaoHelper()
                        .getFollowTagById(followMember.getTagId());
                // A member row whose tag no longer exists in the tag table is skipped.
                if (followTag == null) continue;
                FollowTagBean followTagBean = followTagBeans.get(followMember.getTagId());
                if (followTagBean == null) {
                    followTagBean = new FollowTagBean(followTag);
                    // The users list is emptied on first creation, so the bean holds only the
                    // users that matched the keyword and not every member the tag constructor may
                    // have filled in.
                    followTagBean.users.clear();
                }
                followTagBean.users.add(new ShortUserInfo(user));
                // Putting the same instance back is harmless; it only matters the first time, when
                // the bean is new.
                followTagBeans.put(followMember.getTagId(), followTagBean);
            }
        }
        return new ArrayList<>(followTagBeans.values());
    }

    /**
     * Fetches the tag list from the network, then starts one member sync per tag in parallel. The
     * caller's callback fires once, after every tag has finished, whether it succeeded or failed.
     * An error in the tag-list fetch itself goes to onError.
     */
    public void syncFollowData(final CallBackListener<List<FollowTagBean>> callBack) {
        syncFollowTagList(new CallBackListener<List<FollowTagBean>>() {
            @Override
            public void onResponse(final List<FollowTagBean> followTagBeanList) {
                // A null or empty tag list completes at once, so the caller never waits on a
                // counter that would start at zero.
                if (CollectionUtil.isEmpty(followTagBeanList)) {
                    if (callBack != null) {
                        callBack.onResponse(followTagBeanList);
                    }
                    return;
                }
                // A one-element array serves as a mutable counter the anonymous callbacks can
                // capture. The member callbacks are delivered on the main thread, so the
                // decrements do not run concurrently. With 3 tags, the third completion takes the
                // counter from 1 to 0 and fires the caller's callback.
                final int[] syncSizes = new int[]{followTagBeanList.size()};
                for (final FollowTagBean followTagBean : followTagBeanList) {
                    syncFollowMembers(followTagBean.tagId, new CallBackListener<List<ShortUserInfo>>() {
                        @Override
                        public void onResponse(List<ShortUserInfo> response) {
                            // An empty member result leaves the tag's users untouched instead of
                            // clearing them.
                            if (CollectionUtil.isNotEmpty(response)) {
                                followTagBean.users.clear();
                                followTagBean.users.addAll(response);
                            }
                            syncSizes[0]--;
                            if (syncSizes[0] <= 0 && callBack != null) {
                                callBack.onResponse(followTagBeanList);
                            }
                        }

                        @Override
                        public void onError(IMException e) {
                            // A failed tag still counts as finished, so the caller gets onResponse
                            // with the other tags' data rather than waiting forever.
                            syncSizes[0]--;
                            if (syncSizes[0] <= 0 && callBack != null) {
                                callBack.onResponse(followTagBeanList);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(IMException e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        });
    }

    /**
     * Fetches the tag list and stores it through insertFollowTagList inside the map step, so the
     * database write happens on the IM executor before delivery. The beans handed back carry only
     * the tag id and name; the member count from the server is kept only in the stored FollowTag.
     * An error, a non-zero errno or an empty list yields null and writes nothing.
     */
    private void syncFollowTagList(final CallBackListener<List<FollowTagBean>> callBack) {
        IMNetManager.getInstance().getContactsApi().fetchFollowTagList()
                .map(new Func1<BaseResponse<FollowTagListResult>, List<FollowTagBean>>() {
                    @Override
                    public List<FollowTagBean> call(BaseResponse<FollowTagListResult> response) {
                        List<FollowTagBean> followTagBeanList = null;
                        if (response != null && response.errno == 0
                                && response.data != null && !CollectionUtil.isEmpty(response.data.list)) {
                            List<FollowTagInfo> tagList = response.data.list;
                            followTagBeanList = new ArrayList<>(tagList.size());
                            List<FollowTag> followTags = new ArrayList<>(tagList.size());
                            for (FollowTagInfo tagInfo : tagList) {
                                FollowTagBean followTagBean = new FollowTagBean();
                                followTagBean.tagId = tagInfo.tagId;
                                followTagBean.tag = tagInfo.tag;
                                followTagBeanList.add(followTagBean);
                                followTags.add(new FollowTag(null, tagInfo.tagId, tagInfo.tag, tagInfo.count));
                            }
                            DBManager.getInstance().getFollowTagDaoHelper().insertFollowTagList(followTags);
                        }
                        return followTagBeanList;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FollowTagBean>>() {
                    @Override
                    public void call(List<FollowTagBean> followTagBeanList) {
                        if (callBack != null) {
                            callBack.onResponse(followTagBeanList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Pages through one tag's members until a page is bad or empty. defer rebuilds the request on
     * each subscription, so it reads the current page index. repeatWhen resubscribes each time a
     * request completes. takeUntil advances the index and stops the loop. Pages are accumulated
     * into memberList, which is written locally and returned when the loop completes.
     */
    private void syncFollowMembers(final int tagId, final CallBackListener<List<ShortUserInfo>> callBack) {
        final int[] indexs = new int[1];   // 初始索引
        final List<ShortUserInfo> memberList = new ArrayList<>();
        Observable.defer(new Func0<Observable<BaseResponse<FollowMemberListResult>>>() {
            @Override
            public Observable<BaseResponse<FollowMemberListResult>> call() {
                // Offset is the page index times the page size; index 2 requests offset 40, count
                // 20.
                return IMNetManager.getInstance().getContactsApi().fetchFollowMemberList(tagId,
                        indexs[0] * SYNC_FOLLOW_MEMBER_MAX_COUNT, SYNC_FOLLOW_MEMBER_MAX_COUNT);
            }
        })
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        return observable.delay(0, TimeUnit.SECONDS);    // 立刻发起下一次请求
                    }
                })
                .takeUntil(new Func1<BaseResponse<FollowMemberListResult>, Boolean>() {
                    @Override
                    public Boolean call(BaseResponse<FollowMemberListResult> followMemberListResponse) {
                        indexs[0]++;
                        if (followMemberListResponse == null || followMemberListResponse.errno != 0
                                || followMemberListResponse.data == null
                                || CollectionUtil.isEmpty(followMemberListResponse.data.list)) {
                            return true;
                        }
                        return false;
                    }
                })
                .map(new FollowMemberListFunc())
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ShortUserInfo>>() {
                    @Override
                    public void onCompleted() {
                        updateLocalFollowMembers(tagId, memberList, null);
                        if (callBack != null) {
                            callBack.onResponse(memberList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            callBack.onError(new IMException(e));
                        }
                    }

                    @Override
                    public void onNext(List<ShortUserInfo> shortUserInfos) {
                        if (CollectionUtil.isNotEmpty(shortUserInfos)) {
                            memberList.addAll(shortUserInfos);
                        }
                    }
                });
    }

    /**
     * Builds a FollowMember row per user, with a unique id made from the tag id and the user's
     * ucid, and hands the rows to insertFollowMemberList for that tag on the IM executor. An empty
     * or null user list returns before any database call.
     */
    private void updateLocalFollowMembers(final int tagId, List<ShortUserInfo> users, final CallBackListener<List<FollowMember>> callBack) {
        if (CollectionUtil.isEmpty(users)) return;
        Observable.just(users)
                .map(new Func1<List<ShortUserInfo>, List<FollowMember>>() {
                    @Override
                    public List<FollowMember> call(List<ShortUserInfo> users) {
                        List<FollowMember> followMembers = new ArrayList<>(users.size());
                        for (ShortUserInfo user : users) {
                            followMembers.add(new FollowMember(MsgUtils.buildFollowMemberUniqueId(tagId, user.ucid),
                                    tagId, user.ucid));
                        }
                        DBManager.getInstance().getFollowMemberDaoHelper().insertFollowMemberList(tagId, followMembers);
                        return followMembers;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FollowMember>>() {
                    @Override
                    public void call(List<FollowMember> members) {
                        if (callBack != null) {
                            callBack.onResponse(members);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    // ---- contact groups (newer SDK calls): kept in the local tables, the IM server stand-in
    // holds none ----

    private <T> Subscription local(final Func0<T> work, final CallBackListener<T> callBack) {
        // Shared wrapper for the database-only operations below. The work runs through
        // fromCallable on the IM executor, and its result is delivered on the main thread. An
        // exception thrown inside the work arrives at the callback's onError wrapped in
        // IMException.
        return Observable.fromCallable(work::call)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T result) {
                        if (callBack != null) {
                            callBack.onResponse(result);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callBack != null) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * A success-shaped response with errno 0, returned by the local operations that have no other
     * result.
     */
    private static BaseResponseInfo ok() {
        BaseResponseInfo info = new BaseResponseInfo();
        info.errno = 0;
        return info;
    }

    /**
     * The contacts page of the department id: the local follow tags and group conversations, the
     * department's members as the IM server has them, and the local contact groups.
     */
    public Subscription fetchContactsGroup(final String id, CallBackListener<ContactsInfo> callBack) {
        return local(() -> {
            // The blocking zip is safe to use here because this lambda already runs on the IM
            // executor through local, not on the main thread. The cast is needed because the
            // source fields are declared as raw Observable.
            ContactsInfo info = (ContactsInfo) Observable.zip(mFollowListObservable, mGroupConvListObservable, new ContactsFunc())
                    .toBlocking().first();
            // The department's users and the local group categories are added to the same
            // ContactsInfo that fetchContacts would build.
            info.orgUserList = UserImpl.orgUsers(id);
            info.categoryList = localGroups().group_categories;
            return info;
        }, callBack);
    }

    public Subscription createContractGroup(final String groupName,
                                            CallBackListener<BaseResponse<com.cydetec.sdk.im.net.response.CreateContractGroupResult>> callBack) {
        return local(() -> {
            // The new group id is the current time in milliseconds as a decimal string, and it is
            // also returned to the caller as group_id.
            String groupId = String.valueOf(System.currentTimeMillis());
            DBManager.getInstance().getContractGroupDaoHelper().insertOrUpdateContactGroup(
                    new com.cydetec.sdk.im.db.table.ContractGroup(groupId, groupName, 0, System.currentTimeMillis()));
            // Only data is filled in on this response; errno is not set here.
            BaseResponse<com.cydetec.sdk.im.net.response.CreateContractGroupResult> response = new BaseResponse<>();
            response.data = new com.cydetec.sdk.im.net.response.CreateContractGroupResult();
            response.data.group_id = groupId;
            return response;
        }, callBack);
    }

    public Subscription modifyContractGroupName(final String id, final String groupName,
                                                CallBackListener<BaseResponseInfo> callBack) {
        return local(() -> {
            com.cydetec.sdk.im.db.table.ContractGroup group = DBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(id);
            // An unknown id throws inside the work, which local turns into onError with an
            // IMException.
            if (group == null) {
                throw new IllegalArgumentException("no contact group " + id);
            }
            group.setGroupName(groupName);
            DBManager.getInstance().getContractGroupDaoHelper().insertOrUpdateContactGroup(group);
            return ok();
        }, callBack);
    }

    public Subscription deleteContractGroup(final String id, CallBackListener<BaseResponseInfo> callBack) {
        return local(() -> {
            // The group row is deleted first, then its member rows for the same id.
            DBManager.getInstance().getContractGroupDaoHelper().deleteContractGroup(id);
            DBManager.getInstance().getContractGroupMemeberDaoHelper().deleContractGroupMembers(id);
            return ok();
        }, callBack);
    }

    /** groupAction "add" puts the user in the group, anything else takes the user out. */
    public Subscription setMemberToContractGroup(final String groupId, final String userId, final String groupAction,
                                                 CallBackListener<BaseResponseInfo> callBack) {
        return local(() -> {
            // A null action also takes the removal path, because "add".equals(null) is false.
            if ("add".equals(groupAction)) {
                DBManager.getInstance().getContractGroupMemeberDaoHelper().addContractGroupMember(
                        new com.cydetec.sdk.im.db.table.ContractGroupMember(
                                MsgUtils.buildContractGroupMemberUniqueId(groupId, userId), groupId, userId));
            } else {
                DBManager.getInstance().getContractGroupMemeberDaoHelper().deleteContractGroupMember(groupId, userId);
            }
            return ok();
        }, callBack);
    }

    /**
     * Builds the contact-group listing from the local tables as a single category holding every
     * group. Each member row is resolved to a User by its ucId, and rows whose user is not in the
     * user table are skipped. group_member_count counts only the resolved users, so a group with 3
     * member rows, one of them unknown, reports 2.
     */
    private com.cydetec.sdk.im.net.response.ContactGroupListResult localGroups() {
        com.cydetec.sdk.im.net.response.ContactGroupCategory category = new com.cydetec.sdk.im.net.response.ContactGroupCategory();
        category.group_list = new ArrayList<>();
        for (com.cydetec.sdk.im.db.table.ContractGroup group : DBManager.getInstance().getContractGroupDaoHelper().getContractGroupList()) {
            com.cydetec.sdk.im.net.response.ContactGroupInfo info = new com.cydetec.sdk.im.net.response.ContactGroupInfo();
            info.group_id = group.getGroupId();
            info.group_name = group.getGroupName();
            info.users = new ArrayList<>();
            for (com.cydetec.sdk.im.db.table.ContractGroupMember member : getContractGroupMember(group.getGroupId())) {
                User user = DBManager.getInstance().getUserDaoHelper().getUserById(member.getUcId());
                if (user != null) {
                    info.users.add(new ShortUserInfo(user));
                }
            }
            info.group_member_count = info.users.size();
            category.group_list.add(info);
        }
        com.cydetec.sdk.im.net.response.ContactGroupListResult result = new com.cydetec.sdk.im.net.response.ContactGroupListResult();
        result.group_categories = new ArrayList<>();
        result.group_categories.add(category);
        return result;
    }

    public Subscription fetchContactGroupList(CallBackListener<com.cydetec.sdk.im.net.response.ContactGroupListResult> callBack) {
        // Delegates to the same builder as fetchLocalContactGroupMembersList, so both calls return
        // identical data.
        return local(this::localGroups, callBack);
    }

    /**
     * Reads the table synchronously on the caller's thread, with no scheduler switch and no
     * callback.
     */
    public List<com.cydetec.sdk.im.db.table.ContractGroup> fetchLocalContactGroupList() {
        return DBManager.getInstance().getContractGroupDaoHelper().getContractGroupList();
    }

    public Subscription fetchLocalContactGroupMembersList(CallBackListener<com.cydetec.sdk.im.net.response.ContactGroupListResult> callBack) {
        return local(this::localGroups, callBack);
    }

    /**
     * Synchronous lookup on the caller's thread; the result comes straight from the DAO helper.
     */
    public com.cydetec.sdk.im.db.table.ContractGroup getContractGroupById(String groupId) {
        return DBManager.getInstance().getContractGroupDaoHelper().getContractGroupById(groupId);
    }

    /**
     * Synchronous on the caller's thread. localGroups also uses this to list each group's member
     * rows.
     */
    public List<com.cydetec.sdk.im.db.table.ContractGroupMember> getContractGroupMember(String groupId) {
        return DBManager.getInstance().getContractGroupMemeberDaoHelper().getContractGroupMemberListByGroupId(groupId);
    }
}
