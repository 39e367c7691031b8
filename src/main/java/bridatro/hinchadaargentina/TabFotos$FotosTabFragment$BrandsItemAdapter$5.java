package bridatro.hinchadaargentina;

import android.content.Intent;
import android.view.View;

import bridatro.clases.FotoVO;

class TabFotos$FotosTabFragment$BrandsItemAdapter$5
  implements View.OnClickListener
{
  final TabFotos.FotosTabFragment.BrandsItemAdapter adapter;
  private final int position;

  TabFotos$FotosTabFragment$BrandsItemAdapter$5(TabFotos.FotosTabFragment.BrandsItemAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.fragment.getActivity(), FullImageActivity.class);
    intent.putExtra("url", "http://photos.example/" + ((FotoVO)this.adapter.lista.get(this.position)).getLink());
    intent.putExtra("id", ((FotoVO)this.adapter.lista.get(this.position)).getId());
    intent.putExtra("title", ((FotoVO)this.adapter.lista.get(this.position)).getTitle());
    intent.putExtra("clike", ((FotoVO)this.adapter.lista.get(this.position)).getLike());
    this.adapter.fragment.startActivity(intent);
  }
}
