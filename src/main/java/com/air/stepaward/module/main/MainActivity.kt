/*
 * Lists the practice songs. onCreate makes a RecyclerView the whole content, reads the raw songs
 * resource as text, parses it with Gson into VideoBean objects and gives the adapter that list in
 * file order. onRestart redraws every row when the user comes back to this screen.
 */
package com.air.stepaward.module.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.midaza.shortvideo.greathit.R
import com.midaza.shortvideo.greathit.VideoBean
import com.midaza.shortvideo.greathit.adapter.PractiseAdapter

import unnamed.DebugConfig

/** The app's main screen: the songs to practise, from res/raw/songs.json. */
class MainActivity : Activity() {

    val adapter = PractiseAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        setContentView(list)
        val json = resources.openRawResource(R.raw.songs).bufferedReader().use { it.readText() }
        adapter.addItems(Gson().fromJson(json, Array<VideoBean>::class.java).toList())
    }

    override fun onRestart() {
        super.onRestart()
        // A song may have been learned on the practice screen: show its new state.
        adapter.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun start() {
            val context = DebugConfig.getContext()
            // The context here is the application, not an Activity, so the intent needs
            // FLAG_ACTIVITY_NEW_TASK for startActivity to work from it.
            context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
