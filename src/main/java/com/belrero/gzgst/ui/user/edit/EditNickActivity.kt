/*
 * Shows the stored nickname in a text field. The header's save button trims the text, refuses an
 * empty nickname with a toast and otherwise returns it and closes. The back button closes without
 * setting a result, so the caller sees RESULT_CANCELED.
 */
package com.belrero.gzgst.ui.user.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.provider.user.AccountRepository

import com.belrero.gzgst.R

import kotlinx.android.synthetic.main.activity_edit_nick.*

/**
 * Edits the nickname; the new one goes back to the caller under "result" (request code 1).
 */
class EditNickActivity : BaseHeadActivity() {

    companion object {
        /**
         * The request code is always 1, so the caller's onActivityResult has to match on 1.
         */
        fun startForResult(activity: Activity) {
            activity.startActivityForResult(Intent(activity, EditNickActivity::class.java), 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_nick)
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("修改昵称")
        baseHeadView.showHeadRightButton("保存", View.OnClickListener { save() })
        // With no stored user the field starts empty.
        editNick.setText(AccountRepository.getUser()?.nickname)
    }

    private fun save() {
        // Trimmed first, so " 小王 " comes back as "小王" and a field of only spaces counts as empty.
        val nick = editNick.text.toString().trim()
        if (nick.isEmpty()) {
            ToastHelper.ShowToast("昵称不能为空", this)
            return
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("result", nick))
        finish()
    }
}
