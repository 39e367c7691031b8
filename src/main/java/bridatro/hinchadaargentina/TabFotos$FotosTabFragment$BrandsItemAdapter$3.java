package bridatro.hinchadaargentina;

import android.view.View;

class TabFotos$FotosTabFragment$BrandsItemAdapter$3
  implements View.OnClickListener
{
  final TabFotos.FotosTabFragment.BrandsItemAdapter adapter;

  TabFotos$FotosTabFragment$BrandsItemAdapter$3(TabFotos.FotosTabFragment.BrandsItemAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public void onClick(View view)
  {
  }
}
