/*
 * Turns list scrolling into a "load more" request. onScroll records where the visible window ends.
 * When scrolling stops at the end of the adapter's data, onScrollStateChanged posts a message to
 * the handler. The message carries START_LOAD as its what code and the current tag as its obj, so
 * one handler can serve several lists.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

  private String tag = null;
  private Handler handler = null;
  private BaseAdapter adapter;
  private boolean needLoadMore = true; // 是否需要加载。
  private int currentCountItem;
  private int hideCount;// 向下滑动时候，已经隐藏item的数量。
  private int showNums = 0;
  private int NUM_WHEN_SEND_MSG = 0;
  private int START_LOAD = -1;

  private int totalCount = 0;

  public LoadMoreScrollListener(Handler mHandler, BaseAdapter adapter) {
    this.handler = mHandler;
    this.adapter = adapter;
  }

  /**
   * 已经滑动过的，隐藏的条目数。
   */
  public int getHideCount() {
    return hideCount;
  }

  /**
   * 获取当前list的tag
   */
  public String getTag() {
    return tag;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    hideCount = firstVisibleItem;
    // Index of the last visible row. For example, first row 5 with 6 rows visible gives 10.
    currentCountItem = firstVisibleItem + visibleItemCount - 1;
    totalCount = totalItemCount;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (needLoadMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
      // 空闲状态，并且已滑动到列表末尾时才发送自动加载消息
      if ((currentCountItem >= (adapter.getCount() - NUM_WHEN_SEND_MSG))
          && (totalCount > showNums)) {
        // A null handler passed to the constructor means no request is ever sent.
        if (handler != null) {
          Message message = new Message();
          message.what = START_LOAD;
          message.obj = tag;
          handler.sendMessage(message);
        }
      }
    }
  }

  /**
   * 设置标签
   * 
   * @param tag
   */
  public void setTag(String tag) {
    this.tag = tag;
  }

}
