package com.belrero.gzgst

import android.app.Application
import android.content.Context

import cn.evmerix.data.data.DataInterface

import java.lang.ref.WeakReference

class MyApplication : Application() {

    companion object {
        /**
         * The application context, for code that has no context of its own (Util.toast).
         */
        lateinit var context: WeakReference<Context>
    }

    override fun onCreate() {
        super.onCreate()
        context = WeakReference(applicationContext)
        DataInterface.init(this)
    }
}
