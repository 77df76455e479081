/*
 * Lists practice songs in a RecyclerView, numbering each row from 1 and showing its title and a
 * button whose text and background follow that song's learned flag in preferences. Tapping the
 * button opens PractiseAct with the whole list and the row position, so that screen starts at this
 * song and can step through the songs after it. addItems appends songs and notifies only the
 * inserted range.
 */
package com.midaza.shortvideo.greathit.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.midaza.shortvideo.greathit.R
import com.midaza.shortvideo.greathit.VideoBean
import com.midaza.shortvideo.greathit.activity.PractiseAct

import unnamed.PrefsHelper

class PractiseAdapter: RecyclerView.Adapter<PractiseAdapter.viewHolder>()  {

    var videoList = arrayListOf<VideoBean>()

    override fun getItemCount(): Int {
        return videoList.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, i: Int
    ): viewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.practise_adapter_item, parent, false
                )
        return viewHolder(view)
    }

    /**
     * The inserted range starts at the old size; for example, 3 existing items plus 2 new ones
     * notifies positions 3 and 4.
     */
    fun addItems (list: List<VideoBean>){
        val size = videoList.size
        videoList.addAll(list)
        notifyItemRangeInserted(size, list.size)
    }

    override fun onBindViewHolder(
        viewHolder: viewHolder, i: Int
    ) {
        // Uses the same key as PractiseAct, so a song marked there shows as completed once this
        // row is bound again.
        if(PrefsHelper.getBoolean("key_is_learn_song" + videoList[i].id,false)){
            viewHolder.goNextView.text = "已完成"
            viewHolder.goNextView.setBackgroundResource(R.drawable.shape_e7d8ff_crn18)
        }else{
            viewHolder.goNextView.text = "去完成"
            viewHolder.goNextView.setBackgroundResource(R.drawable.shape_b284fc_crn18)
        }

        viewHolder.goNextView.setOnClickListener {
            val intent = Intent(viewHolder.itemView.context, PractiseAct::class.java)
            // The whole list is passed as a Serializable extra, and PractiseAct reads it back
            // under the same "bean" and "position" keys.
            intent.putExtra("bean", videoList)
            intent.putExtra("position", i)
            viewHolder.itemView.context.startActivity(intent)
        }

        viewHolder.titleView.text = videoList[i].title
        viewHolder.numView.text = (i + 1).toString()
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the view
     * tree again.
     */
    inner class viewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var goNextView: TextView
        var titleView: TextView
        var numView: TextView

        init {
            goNextView = itemView.findViewById(R.id.tv_go_next) as TextView
            titleView = itemView.findViewById(R.id.tv_title) as TextView
            numView = itemView.findViewById(R.id.tv_num) as TextView
        }
    }
}
