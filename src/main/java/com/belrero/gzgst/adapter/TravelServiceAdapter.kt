/*
 * Shows travel service tabs in a RecyclerView, each row with a name and an image requested from
 * the entry's url. Entries arrive through setDataList, which adds them to the existing ones
 * instead of replacing them. onBindViewHolder passes each entry to its ViewHolder, which fills the
 * row and forwards clicks with the entry and its bind-time position to an optional listener.
 */
package com.belrero.gzgst.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.data.data.bean.test.TravelTabBean
import cn.evmerix.libOss.glide.ImageLoaderHelper
import com.belrero.gzgst.R

class TravelServiceAdapter(private val context: Context) : RecyclerView.Adapter<TravelServiceAdapter.ViewHolder>(){

    private var datas : ArrayList<TravelTabBean>  = arrayListOf()

    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_travel_service, parent, false)

        val holder = ViewHolder(inflate)

        return holder

    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o = datas.get(position)
        holder.setData(o, position)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Appends rather than replaces, and null is ignored. Two calls with 3 items each give 6 rows,
     * duplicates included.
     */
    fun setDataList(dataList : ArrayList<TravelTabBean>?) {
        dataList?.let {
            datas.addAll(dataList)
            notifyDataSetChanged()
        }
    }


    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

        private var text = itemView.findViewById<TextView>(R.id.tvTravelTab)
        private var img = itemView.findViewById<ImageView>(com.hgsoft.qtt.R.id.img)

        fun setData(bean: TravelTabBean, position: Int) {

            text.text = bean.name

            // The image request is made on every bind, so a recycled row asks again for its
            // current entry's url.
            ImageLoaderHelper.loadImage(context, bean.url, img,R.drawable.img_imformation_normal)

            // The listener is read when the tap happens, so one set after binding still receives
            // clicks.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener?.onItemClick(bean, position)
                }

            })

        }


    }

    interface OnItemClickListener {
        fun onItemClick(bean : TravelTabBean, position : Int)
    }
}
