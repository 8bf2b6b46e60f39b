/*
 * Lists fire state records for the current user's organisation in pages, refreshed by swiping down
 * and extended by load-more. The first onCreateView inflates the layout, wires the swipe layout,
 * adapter and load-more helper, and starts a refresh; later calls return the same cached view.
 * loadData fills PaginationParams and posts them via a single HttpRequestTask. Its callback reads
 * the load type set just before the request to decide between replacing and appending rows, and
 * whether to allow another page.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.FireStateAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.PaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.Collections;
import java.util.List;

/**
 * 火灾状态列表
 */
public class Fragment_SsjcHuoZai_ZhuangTai extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  private View rootView;
  private ImprovedSwipeLayout swipeLayout;
  private ListView listView;
  private View emptyView;
  private FireStateAdapter adapter;
  private n loadMoreHelper;
  private HttpRequestTask dataLoader;
  private ZhuangTaiDataCallback callback;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Only the first creation inflates and loads; rebuilt views keep the existing rows.
    if (null == rootView) {
      rootView = inflater.inflate(R.layout.listview_divider_h0_swipe, container, false);
      initViews();
      initData();
    }
    // Detaching from any previous parent is required because a view can have only one parent.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (null != parent) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  private void initViews() {
    swipeLayout = rootView.findViewById(R.id.swipeLayout);
    swipeLayout.setOnRefreshListener(this);
    swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
    emptyView = rootView.findViewById(R.id.viewDataNull);
    adapter = new FireStateAdapter(getActivity());
    listView = rootView.findViewById(R.id.listView);
    listView.setAdapter(adapter);
    loadMoreHelper = new n(swipeLayout);
    loadMoreHelper.a(new ZhuangTaiRefreshListener(this));
    loadMoreHelper.a(new ZhuangTaiLoadMoreListener(this));
  }

  private void initData() {
    swipeLayout.showRefreshing();
    onRefresh();
  }

  @Override
  public void onRefresh() {
    loadData(LoadDataType.REFRESH);
  }

  /**
   * 加载数据
   *
   * @param loadDataType 加载数据类型
   */
  void loadData(LoadDataType loadDataType) {
    if (null == callback) {
      callback = new ZhuangTaiDataCallback();
    } else if (null != dataLoader && !dataLoader.isFinished()) {
      return;
    }
    callback.setLoadType(loadDataType);
    if (null == dataLoader) {
      // Created once and reused for every page; it always reports to the same callback.
      dataLoader = new HttpRequestTask(getActivity(), callback);
    }
    PaginationParams params = null;
    if (loadDataType == LoadDataType.LOADMORE) {
      // Load-more requests the adapter's next page index with its load-more size; refresh starts
      // again from the first index with the refresh size.
      params = new PaginationParams(adapter.getNextPageIndex(), adapter.getLoadMorePageSize());
    } else {
      params = new PaginationParams(adapter.getFirstPageIndex(), adapter.getRefreshPageSize());
    }
    // 加载用户单位参数
    UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
    UserVO userVO = userManager.getUser();
    // The organisation filter is added only when a user with an organisation id is present;
    // otherwise the request goes out without it.
    if (null != userVO && null != userVO.getOrgId()) {
      params.setOrgId(userVO.getOrgId().toString());
    }
    dataLoader.request("https://server.example/dpaw/fire/state", params.toString());
  }

  class ZhuangTaiDataCallback implements HttpCallback {

    LoadDataType loadType;

    public ZhuangTaiDataCallback() {
    }

    public void setLoadType(LoadDataType loadType) {
      this.loadType = loadType;
    }

    @Override
    public void onResult(ResData resData) {
      // A non-201 code shows the server message, empties the list on refresh only, and stops
      // further load-more.
      if (resData.getCode() != 201) {
        showMessage(resData.getMessage());
        if (loadType == LoadDataType.REFRESH) {
          adapter.clearDatas();
        }
        loadMoreHelper.a(false);
        return;
      }
      List<NotifiesVO> datas = parseList(resData.getData(), NotifiesVO.class);
      if (null != datas && datas.size() > 0) {
        // Each page is sorted separately by NotifiesVO's natural order, so ordering holds within a
        // page, not across appended pages.
        Collections.sort(datas);
        if (loadType == LoadDataType.REFRESH) {
          adapter.clearAndAppendData(datas);
          emptyView.setVisibility(View.GONE);
        } else {
          adapter.appendDatas(datas);
        }
      } else {
        // An empty or null result changes nothing on load-more; only a refresh clears the rows and
        // shows the empty view.
        if (loadType == LoadDataType.REFRESH) {
          adapter.clearDatas();
          emptyView.setVisibility(View.VISIBLE);
        }
      }
      if (loadType == LoadDataType.REFRESH) {
        if (null != datas && adapter.getRefreshPageSize() <= datas.size()) {
          loadMoreHelper.a(true);
        } else {
          loadMoreHelper.a(false);
        }
      } else {
        // A load-more page shorter than the load-more size, say 8 of 10, means the end was
        // reached, and load-more is switched off.
        if (null != datas && adapter.getLoadMorePageSize() <= datas.size()) {
          loadMoreHelper.a(true);
        } else {
          loadMoreHelper.a(false);
        }
      }
    }

    @Override
    public void onFinish() {
      // Runs after every request; on failure the rows and the empty view stay as they were.
      loadMoreHelper.b();
      loadMoreHelper.c(true);
    }
  }

  @Override
  public void onDestroyView() {
    if (null != dataLoader) {
      dataLoader.cancel();
    }
    super.onDestroyView();
  }
}
