/*
 * Shows one onboarding page whose image and background colour come from the arguments that
 * newInstance packs into a Bundle. onViewCreated reads those values back and initView applies them
 * to the layout. The start button stays hidden until setShowStatus is called. Tapping the button
 * opens MainActivity, stores "isFirst" as "1" and finishes the host activity.
 */
package com.belrero.gzgst.ui.index.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.base.BaseFragment
import cn.evmerix.data.data.SpHelper

import com.belrero.gzgst.R
import com.belrero.gzgst.ui.MainActivity

class GuideFragment : BaseFragment() {

    private var mImage: Int? = null
    private var mBackgroundColor: Int? = null

    /**
     * Once set to true this flag is never reset. Because initView calls showTextView, a rebuilt
     * view shows the button again.
     */
    private var isShow = false

    companion object {
        /**
         * Build instances through this method; initView dereferences both values with !!, so a
         * fragment created without these arguments throws.
         */
        fun newInstance(img: Int, color: Int): GuideFragment {
            val fragment = GuideFragment()
            val bundle = Bundle()
            bundle.putInt("IMG", img)
            bundle.putInt("COLOR", color)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 for a missing key, but null arguments leave the field null.
        mImage = arguments?.getInt("IMG")
        mBackgroundColor = arguments?.getInt("COLOR")
        initView()
    }

    private fun initView() {
        requireView().findViewById<ImageView?>(R.id.ivGuide).apply {
            setImageResource(mImage!!)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl).apply {
            setBackgroundColor(mBackgroundColor!!)
        }
        showTextView()
        requireView().findViewById<TextView>(R.id.tvStart).setOnClickListener {
            var intent = Intent(activity as Context, MainActivity::class.java)
            startActivity(intent)
            // This order matters: MainActivity is started, the first-run flag is written, and only
            // then is the host activity finished.
            SpHelper.saveData("isFirst","1")
            activity!!.finish()
        }
    }

    /**
     * This calls requireView, so it must run while the fragment's view exists.
     */
    fun setShowStatus() {
        isShow = true
        showTextView()
    }

    private fun showTextView() {
        if (isShow && requireView().findViewById<TextView>(R.id.tvStart) != null) {
            requireView().findViewById<TextView>(R.id.tvStart).visibility = View.VISIBLE
        }
    }
}
