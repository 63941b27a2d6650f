/*
 * Holds two paged lists of games, account collections and browse collections, and publishes each
 * as LiveData of a pagination wrapper carrying items, a first-page flag, a load state and a page
 * number. Server loads run in viewModelScope through suspendSafeCall. A refresh resets the page to
 * 1, a load-more advances it first and steps it back on failure. Browse items can also come from a
 * JSON string kept in KeyValueStore. Both server lists share one page counter, so refreshing
 * either resets it for both.
 */
package com.quamedex.zhw.lite.ui.favorite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quamedex.zhw.lite.base.BaseViewModel
import com.quamedex.zhw.lite.storage.KeyValueStore
import com.quamedex.zhw.lite.helper.AppUtils
import com.quamedex.zhw.lite.net.Api
import com.quamedex.zhw.lite.net.DataLoadState
import com.quamedex.zhw.lite.net.PaginationDataWrapper
import com.quamedex.zhw.lite.util.GsonUtils
import com.quamedex.zhw.lite.vo.IndexGameListVO
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch

class CollectVM: BaseViewModel() {
  val loadingState = MutableLiveData<Boolean>()
  val accountCollections = MutableLiveData<PaginationDataWrapper<IndexGameListVO>>()
  val browseCollections = MutableLiveData<PaginationDataWrapper<IndexGameListVO>>()

  /**
   * Shared by syncAccountCollection and syncServerBrowseCollection. It holds the page last
   * requested, or being requested.
   */
  private var page = 1
  private var hasMoreAccount = true
  private var hasMoreBrowse = true
  /**
   * Starts true so the first loadLocalVisitRecord call always reads storage. Any later call with
   * refresh set emits NO_MORE instead of reading again.
   */
  private var localVisitLoaded = true

  /**
   * Carries the comma-free or combined id string exactly as passed to a delete call. It is posted
   * only after a successful delete.
   */
  private val deletedIds = MutableLiveData<String>()
  val deletedIdsData: LiveData<String>
    get() =deletedIds

  fun deleteAccountCollection(gids: String) {
    viewModelScope.launch {
      postLoading(true)
      val params = mapOf(
        "type" to "4",
        "gid" to gids,
        "val" to 0,
        "token" to getToken()
      )
      val result = suspendSafeCall {
        Api.service.deleteAccountCollectionsList(params)
      }
      if (result.isSuccess()) {
        deletedIds.postValue(gids)
      }
      // The toast shows the server message on success and on failure alike.
      AppUtils.showToast(result.message)
      postLoading(false)
    }
  }

  fun deleteBrowseCollection(gids: String) {
    viewModelScope.launch {
      postLoading(true)
      val params = mapOf(
        "actids" to gids,
        "token" to getToken()
      )
      val result = suspendSafeCall {
        Api.service.deleteUserBrowseCollectionList(params)
      }
      if (result.isSuccess()) {
        deletedIds.postValue(gids)
      }
      AppUtils.showToast(result.message)
      postLoading(false)
    }
  }

  fun loadLocalVisitRecord(refresh: Boolean) {
    if (refresh && !localVisitLoaded) {
      // Reports the current shared page, which may belong to a server list rather than to the
      // local record.
      browseCollections.setValue(PaginationDataWrapper(null,
        false, DataLoadState.NO_MORE, page))
      return
    }

    viewModelScope.launch {
      localVisitLoaded = false

      val storeDataStr =
        KeyValueStore.getString(AppUtils.getAppContext(), "order_nologin_browse_data")
      // No stored record yields a successful first page with null data, not a failure.
      if (storeDataStr.isEmpty()) {
        browseCollections.postValue(PaginationDataWrapper(null,
          true, DataLoadState.SUCCESS, 1))
        return@launch
      }

      val type = object : TypeToken<List<IndexGameListVO>>() {}.type
      val res = GsonUtils.fromJson<List<IndexGameListVO>>(storeDataStr, type)
      browseCollections.postValue(PaginationDataWrapper(res,
        true, DataLoadState.SUCCESS, 1))
    }
  }

  fun syncAccountCollection(isShowSkeleton: Boolean, loadMore: Boolean) {
    // Without a token nothing is emitted, so observers keep their previous state.
    if (getToken().isEmpty()) {
      return
    }

    if (loadMore) {
      if (!hasMoreAccount) {
        // A load-more after an empty page stops here without a request or a page change. For
        // example, if page 3 came back empty, later load-mores report NO_MORE with page 3.
        accountCollections.setValue(PaginationDataWrapper(null,
          false, DataLoadState.NO_MORE, page))
        return
      }

      // Incremented before the request so the params below read the new page.
      page++
    } else {
      page = 1
      hasMoreAccount = true
    }

    viewModelScope.launch {
      if (!loadMore && isShowSkeleton) {
        loadingState.postValue(true)
      }

      val params = mapOf(
        "status" to "",
        "pageSize" to 10,
        "token" to getToken(),
        "page" to page,
        "is_premium" to 1
      )

      val result = suspendSafeCall {
        Api.service.getUserAccountCollectionList(params)
      }

      if (result.isSuccess()) {
        if (loadMore) {
          // Only load-more updates this flag. A refresh set it to true before the launch, so an
          // empty first page does not block later load-mores.
          hasMoreAccount = !result.data.isNullOrEmpty()
        }

        // An empty page after the first becomes NO_MORE. An empty first page is posted as SUCCESS
        // with null or empty data.
        if (page > 1 && result.data.isNullOrEmpty()) {
          accountCollections.setValue(PaginationDataWrapper(null,
            false, DataLoadState.NO_MORE, page))
        } else {
          accountCollections.postValue(
            PaginationDataWrapper(
              result.data,
              !loadMore,
              DataLoadState.SUCCESS,
              page
            )
          )
        }
      } else {
        accountCollections.postValue(
          PaginationDataWrapper(
            null,
            !loadMore,
            DataLoadState.FAIL,
            page
          )
        )
        AppUtils.showToast(result.message)
        // Undoes the increment so the next load-more asks for the same page again.
        if (loadMore) page--
      }

      if (!loadMore) loadingState.postValue(false)
    }
  }

  /**
   * Unlike the account sync, this does not check the token first. It reads items from the list
   * inside the response data.
   */
  fun syncServerBrowseCollection(isShowSkeleton: Boolean, loadMore: Boolean) {
    if (loadMore) {
      if (!hasMoreBrowse) {
        browseCollections.setValue(PaginationDataWrapper(null,
          false, DataLoadState.NO_MORE, page))
        return
      }

      page++
    } else {
      page = 1
      hasMoreBrowse = true
    }

    viewModelScope.launch {
      if (!loadMore && isShowSkeleton) {
        loadingState.postValue(true)
      }

      val params = mapOf(
        "pageSize" to 10,
        "token" to getToken(),
        "page" to page,
        "is_premium" to 1
      )

      val result = suspendSafeCall {
        Api.service.getUserBrowseCollectionList(params)
      }
      if (result.isSuccess()) {
          if (loadMore) {
            // A null data or list counts as no more pages.
            hasMoreBrowse = result.data?.list?.isNotEmpty() == true
          }
        if (page > 1 && result.data?.list.isNullOrEmpty()) {
          browseCollections.setValue(PaginationDataWrapper(null,
            false, DataLoadState.NO_MORE, page))
        } else {
          browseCollections.postValue(
            PaginationDataWrapper(
              result.data?.list,
              !loadMore,
              DataLoadState.SUCCESS,
              page
            )
          )
        }
      } else {
        browseCollections.postValue(
          PaginationDataWrapper(
            null,
            !loadMore,
            DataLoadState.FAIL,
            page
          )
        )
        AppUtils.showToast(result.message)
        if (loadMore) page--
      }

      if (!loadMore) loadingState.postValue(false)
    }
  }
}
