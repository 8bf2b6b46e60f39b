/*
 * Shows a paged list of fire shield records for the user's organisation, with pull-to-refresh and
 * load-more. onCreateView inflates the layout once and initData starts a refresh. loadData builds
 * page and filter parameters and sends them through one reused HttpRequestTask. The inner callback
 * fills or appends the adapter, toggles the empty view and tells the load-more helper whether
 * another page may exist. The load type is stored on the shared callback before each request and
 * read back when the result arrives, and loadData refuses a new request while one is still
 * running.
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
import com.calratro.iot.prevention.ui.prevention.monitor.adapter.FireListAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.NotifiesVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.FireType;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.ActionParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;

import java.util.Collections;
import java.util.List;

/**
 * 火灾屏蔽列表
 */
public class Fragment_SsjcHuoZai_PingBi extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  private View rootView;
  private ImprovedSwipeLayout swipeLayout;
  private ListView listView;
  private View emptyView;
  private FireListAdapter adapter;
  private n loadMoreHelper;
  private HttpRequestTask dataLoader;
  private PingBiDataCallback callback;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is built once and kept in rootView, so returning to this fragment reuses the same
    // list, adapter and helper instead of reloading.
    if (null == rootView) {
      rootView = inflater.inflate(R.layout.listview_divider_null_h10_swipe, container, false);
      initViews();
      initData();
    }
    // A cached view may still be attached to its old container; it must be detached before being
    // returned, or adding it again would throw.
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
    adapter = new FireListAdapter(getActivity(), FireType.SHIELD);
    listView = rootView.findViewById(R.id.listView);
    listView.setAdapter(adapter);
    // The helper wraps the swipe layout and receives both the refresh and the load-more listeners.
    loadMoreHelper = new n(swipeLayout);
    loadMoreHelper.a(new PingBiRefreshListener(this));
    loadMoreHelper.a(new PingBiLoadMoreListener(this));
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
      callback = new PingBiDataCallback();
    } else if (null != dataLoader && !dataLoader.isFinished()) {
      return;
    }
    callback.setLoadType(loadDataType);
    if (null == dataLoader) {
      dataLoader = new HttpRequestTask(getActivity(), callback);
    }
    ActionParams params = null;
    if (loadDataType == LoadDataType.LOADMORE) {
      // Load-more asks for the adapter's next page with the load-more size; refresh always
      // restarts at the first page with the refresh size.
      params = new ActionParams(adapter.getNextPageIndex(), adapter.getLoadMorePageSize());
    } else {
      params = new ActionParams(adapter.getFirstPageIndex(), adapter.getRefreshPageSize());
    }
    // 加载用户单位参数
    UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
    UserVO userVO = userManager.getUser();
    if (null != userVO && null != userVO.getOrgId()) {
      params.setOrgId(userVO.getOrgId().toString());
    }
    params.setSortFieIds("ctime");
    params.setType(801);
    dataLoader.request("https://server.example/dpaw/actions", params.toString());
  }

  class PingBiDataCallback implements HttpCallback {

    LoadDataType loadType;

    public PingBiDataCallback() {
    }

    public void setLoadType(LoadDataType loadType) {
      this.loadType = loadType;
    }

    @Override
    public void onResult(ResData resData) {
      if (resData.getCode() != 201) {
        showMessage(resData.getMessage());
        if (loadType == LoadDataType.REFRESH) {
          adapter.clearDatas();
        }
        loadMoreHelper.a(false);
        return;
      }
      // parseList may yield null; the checks below treat null like an empty list.
      List<NotifiesVO> datas = parseList(resData.getData(), NotifiesVO.class);
      if (null != datas && datas.size() > 0) {
        // Each page is sorted on its own by NotifiesVO's natural order, so the order holds within
        // a page but not across appended pages.
        Collections.sort(datas);
        if (loadType == LoadDataType.REFRESH) {
          adapter.clearAndAppendData(datas);
          emptyView.setVisibility(View.GONE);
        } else {
          adapter.appendDatas(datas);
        }
      } else {
        if (loadType == LoadDataType.REFRESH) {
          adapter.clearDatas();
          emptyView.setVisibility(View.VISIBLE);
        }
      }
      if (loadType == LoadDataType.REFRESH) {
        // If a full page came back, more may exist: with a refresh size of 20, 20 rows enable
        // load-more while 15 disable it.
        if (null != datas && adapter.getRefreshPageSize() <= datas.size()) {
          loadMoreHelper.a(true);
        } else {
          loadMoreHelper.a(false);
        }
      } else {
        if (null != datas && adapter.getLoadMorePageSize() <= datas.size()) {
          loadMoreHelper.a(true);
        } else {
          loadMoreHelper.a(false);
        }
      }
    }

    @Override
    public void onFinish() {
      // Runs after every request; a network failure leaves the adapter and the empty view as
      // they were.
      loadMoreHelper.b();
      loadMoreHelper.c(true);
    }
  }

  @Override
  public void onDestroyView() {
    // The loader is cancelled as the view goes away; the cached rootView and adapter are kept.
    if (null != dataLoader) {
      dataLoader.cancel();
    }
    super.onDestroyView();
  }
}
