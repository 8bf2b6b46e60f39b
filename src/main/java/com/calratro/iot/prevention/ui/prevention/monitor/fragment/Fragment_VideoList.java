/*
 * Shows the organisation's camera points in a two-column grid with a search box, pull-to-refresh
 * and load-more. The layout and its listeners are set up once on the first onCreateView, which
 * then starts a refresh; later calls hand back the cached view. loadData sends paging and
 * organisation parameters through one reused HttpRequestTask. The inner callback replaces or
 * appends CameraMonitorVO items, switches the empty view, and enables or disables load-more from
 * the page length. The load type travels on the shared callback, set before each request and read
 * on the result.
 */
package com.calratro.iot.prevention.ui.prevention.monitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.iot.prevention.R;
import com.calratro.iot.prevention.net.http.HttpCallback;
import com.calratro.iot.prevention.net.http.HttpRequestTask;
import com.calratro.iot.prevention.ui.base.fragment.BaseFragment;
import com.calratro.iot.prevention.ui.comm.adapter.DeviceListAdapter;
import com.calratro.iot.prevention.util.UserManager;
import com.calratro.iot.prevention.vo.CameraMonitorVO;
import com.calratro.iot.prevention.vo.ResData;
import com.calratro.iot.prevention.vo.UserVO;
import com.calratro.iot.prevention.vo.enums.LoadDataType;
import com.calratro.iot.prevention.vo.params.PaginationParams;
import com.calratro.iot.prevention.widget.ImprovedSwipeLayout;
import com.calratro.iot.prevention.widget.SearchEditText;

import java.util.List;

/**
 * 视频点位列表
 */
public class Fragment_VideoList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  private View rootView;
  private ImprovedSwipeLayout swipeLayout;
  /**
   * searchEdit and adapter are package-private, so other classes in this package can reach them,
   * unlike the private fields.
   */
  SearchEditText searchEdit;
  private View emptyView;
  private GridView gridView;
  DeviceListAdapter adapter;
  private n loadMoreHelper;
  private HttpRequestTask dataLoader;
  private VideoListDataCallback callback;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (null == rootView) {
      rootView = inflater.inflate(R.layout.gridview_video_monitor, container, false);
      initViews();
      initData();
    }
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (null != parent) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  private void initViews() {
    emptyView = rootView.findViewById(R.id.viewDataNull);
    searchEdit = rootView.findViewById(R.id.edtSearch);
    swipeLayout = rootView.findViewById(R.id.swipeLayout);
    swipeLayout.setOnRefreshListener(this);
    swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
    // The adapter is given this fragment's adapter helper from BaseFragment.
    adapter = new DeviceListAdapter(getActivity(), this.getAdapterHelper());
    gridView = rootView.findViewById(R.id.gridView);
    gridView.setNumColumns(2);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(new VideoListItemClickListener(this));
    // 上拉加载下拉刷新相关类
    loadMoreHelper = new n(swipeLayout);
    loadMoreHelper.a(new VideoListRefreshListener(this));
    loadMoreHelper.a(new VideoListLoadMoreListener(this));
    // Search text changes go to a separate watcher; the parameters built in loadData carry no
    // search term.
    searchEdit.addTextChangedListener(new VideoListSearchTextWatcher(this));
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
      callback = new VideoListDataCallback();
    } else if (null != dataLoader && !dataLoader.isFinished()) {
      return;
    }
    callback.setLoadType(loadDataType);
    if (null == dataLoader) {
      dataLoader = new HttpRequestTask(getActivity(), callback);
    }
    PaginationParams params = null;
    if (loadDataType == LoadDataType.LOADMORE) {
      // Load-more continues from the adapter's next page index; refresh restarts at the first
      // index.
      params = new PaginationParams(adapter.getNextPageIndex(), adapter.getLoadMorePageSize());
    } else {
      params = new PaginationParams(adapter.getFirstPageIndex(), adapter.getRefreshPageSize());
    }
    // 加载用户单位参数
    UserManager userManager = BFactoryHelper.getBFactory().getBean(UserManager.class);
    UserVO userVO = userManager.getUser();
    if (null != userVO && null != userVO.getOrgId()) {
      params.setOrgId(userVO.getOrgId().toString());
    }
    dataLoader.request("https://server.example/dpaw/cameras", params.toString());
  }

  class VideoListDataCallback implements HttpCallback {

    LoadDataType loadType;

    public VideoListDataCallback() {
    }

    public void setLoadType(LoadDataType loadType) {
      this.loadType = loadType;
    }

    @Override
    public void onResult(ResData resData) {
      // On a non-201 code the server message is shown, a refresh empties the grid, and load-more
      // is turned off; the empty view is left as it was.
      if (resData.getCode() != 201) {
        showMessage(resData.getMessage());
        if (loadType == LoadDataType.REFRESH) {
          adapter.clearDatas();
        }
        loadMoreHelper.a(false);
        return;
      }
      List<CameraMonitorVO> datas = parseList(resData.getData(), CameraMonitorVO.class);
      if (null != datas && datas.size() > 0) {
        // Unlike the two fire lists, the empty view is hidden for a non-empty load-more page too.
        emptyView.setVisibility(View.GONE);
        if (loadType == LoadDataType.REFRESH) {
          adapter.clearAndAppendData(datas);
        } else {
          adapter.appendDatas(datas);
        }
      } else {
        // Empty or null data on load-more keeps the current items and only turns load-more off
        // below.
        if (loadType == LoadDataType.REFRESH) {
          emptyView.setVisibility(View.VISIBLE);
          adapter.clearDatas();
        }
      }
      if (loadType == LoadDataType.REFRESH) {
        // A full page keeps load-more on: with a refresh size of 10, ten cameras enable it and
        // nine disable it.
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
      // Runs after every request; a failed one leaves the grid items and the empty view unchanged.
      loadMoreHelper.b();
      loadMoreHelper.c(true);
    }
  }

  @Override
  public void onDestroyView() {
    // The request is cancelled when the view is destroyed, while the cached rootView survives for
    // the next onCreateView.
    if (null != dataLoader) {
      dataLoader.cancel();
    }
    super.onDestroyView();
  }
}
