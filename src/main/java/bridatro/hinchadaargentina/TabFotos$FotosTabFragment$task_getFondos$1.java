package bridatro.hinchadaargentina;

import android.widget.AbsListView;

class TabFotos$FotosTabFragment$task_getFondos$1
  implements AbsListView.OnScrollListener
{
  final TabFotos.FotosTabFragment.task_getFondos task;

  TabFotos$FotosTabFragment$task_getFondos$1(TabFotos.FotosTabFragment.task_getFondos task)
  {
    this.task = task;
  }
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if (this.task.fragment.load(firstVisibleItem, visibleItemCount, totalItemCount))
    {
      this.task.fragment.loading = true;
      TabFotos.grid.addFooterView(this.task.fragment.footerView, null, false);
      this.task.fragment.new LoadNextPage().execute(new String[] { "" });
    }
  }
  
  public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
