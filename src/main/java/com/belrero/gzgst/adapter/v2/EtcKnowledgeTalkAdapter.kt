/*
 * Shows an ETC knowledge chat in a RecyclerView, where each ETCKnowledgeBean's type picks the
 * side: 0 puts an answer on the left and 1 puts the user's question on the right. getItemViewType
 * returns that type, onCreateViewHolder builds the matching view from it, and onBindViewHolder
 * casts itemView back to the same class. Callers fill dataList directly and must notify the
 * adapter themselves.
 */
package com.belrero.gzgst.adapter.v2

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.custom.bean.content.ETCKnowledgeBean
import cn.evmerix.data.gzgst.custom.bean.user.UserBean

import com.belrero.gzgst.view.v2.ItemETCKnowledgeLeftView
import com.belrero.gzgst.view.v2.ItemETCKnowledgeRightView

import java.util.ArrayList

/**
 * @Description:    ETC知识对话
 * @Packag: :       com.belrero.gzgst.adapter.v2
 */
class EtcKnowledgeTalkAdapter(private val mContext: Context, val isLogin: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Exposed so callers can append messages, and its order is the display order.
     */
    val dataList: ArrayList<ETCKnowledgeBean> = ArrayList()

    /**
     * Passed to left views that show replies, so taps on a reply reach whoever set this listener.
     */
    var clickListener: ItemETCKnowledgeLeftView.OnChildItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 0 gets the right view, but onBindViewHolder fills only types 0 and
        // 1.
        return if (viewType == 0) ViewHolder(ItemETCKnowledgeLeftView(mContext)) else {
            ViewHolder(ItemETCKnowledgeRightView(mContext))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean: ETCKnowledgeBean = dataList[position]
        if (bean.type == 0) {
            val leftView = holder.itemView as ItemETCKnowledgeLeftView
            // Tips take precedence over replies, and with neither a fixed no-knowledge message is
            // shown.
            if (bean.isTips) {
                leftView.setTips(bean.tips)
            } else if (bean.replyBean.size > 0) {
                leftView.setReplyDatas(bean.replyBean, clickListener)
            } else {
                leftView.setTips("很抱歉，暂无相关知识！")
            }
        } else if (bean.type == 1) {
            val rightView = holder.itemView as ItemETCKnowledgeRightView
            // When not logged in, the avatar stays null and is passed to setAvatar as is; when
            // logged in, the user is read again on every bind.
            var avatar: String?=null
            if (isLogin) {
                val user: UserBean = AccountRepository.getUser()
                avatar = user.avatar

            }
            rightView.setAvatar(avatar)
            // The time is taken at binding rather than stored in the bean, so a question scrolled
            // back into view shows a new time.
            rightView.setTime(System.currentTimeMillis())
            rightView.setQuestion(bean.question)
        }
    }


    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
