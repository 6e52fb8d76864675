/*
 * An abstract base screen for editing tenant tags: it shows selectable tags from a request that
 * the subclass supplies, with a free-text remark field below them. initView binds the views first.
 * fillView runs once the data arrives and wires the adapter, the remark watcher and the submit
 * button. Tapping the title bar's right view passes the selected tags and the trimmed remark to
 * the subclass through onSubmitPressed. The setEditText helpers and addLastRecReason need initView
 * to have run first.
 */
package com.cydetec.alliance.tenant.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity
import com.cydetec.alliance.common.model.login.ConfigVo
import com.cydetec.alliance.common.util.ResizableHelper
import com.cydetec.alliance.common.util.UIUtils
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar
import com.cydetec.alliance.tenant.R
import com.cydetec.alliance.tenant.model.TenantSearchConfigVo
import com.cydetec.alliance.tenant.view.TagListAdapter
import com.cydetec.common.utils.collect.CollectionUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lib.network.model.Result
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge

/**
 * 租客输入
 */
abstract class TenantTagBaseActivity : PluginBaseLinkActivity<TenantSearchConfigVo>(),
        View.OnClickListener,
        TagListAdapter.RefuseTagClickCallback,
        View.OnFocusChangeListener {

    companion object {
        /**
         * Caps the remark input and is also the denominator of the "n/100" counter.
         */
        private const val MAX_LENGTH = 100
    }

    private lateinit var mTagEditList: ListView
    protected lateinit var mTitleBar: LinkTitleBar

    private lateinit var mEditText: EditText
    protected lateinit var mTextLimit: TextView

    private lateinit var mAdapter: TagListAdapter
    /**
     * Stays null until the remark field holds text, so an untouched field submits null.
     */
    private var mRemark: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onCreate(savedInstanceState)
        //禁止左右滑动
        setSwipeBackEnable(false)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        ResizableHelper.assistActivity(this)
    }

    /** Ties the call to this page: it is canceled when the page is destroyed. */
    @JvmName("lifeCycleExt")
    protected fun <E> HttpCall<E>.lifeCycle(): HttpCall<E> = this@TenantTagBaseActivity.lifeCycle(this)

    abstract fun onSubmitPressed(tags: HashMap<String, String>, remark: String?)

    /**
     * 获取标签颗粒度请求call
     *
     * @return call
     */
    abstract fun getTagLinkCall(): HttpCall<Result<TenantSearchConfigVo>>?

    override fun getLinkCall(): HttpCall<Result<TenantSearchConfigVo>>? =  getTagLinkCall()

    override fun getLayoutResId(): Int = R.layout.tenant_activity_edit_tag

    override fun initView(view: View?) {
        mTagEditList = findViewById(R.id.edit_tag_list)
        mTitleBar = findViewById(R.id.title_bar)
        mTitleBar.setRightView(0, UIUtils.getString(R.string.submit))
        mEditText = findViewById(R.id.edit_tag_edit_text)
        mTextLimit = findViewById(R.id.edit_tag_text_limit)
    }

    /**
     * With no items this returns early, so the length filter, the watcher, the adapter and the
     * submit listener are never set up. Because of that, the submit click cannot reach the
     * uninitialized mAdapter.
     */
    override fun fillView(data: TenantSearchConfigVo) {
        if (CollectionUtil.isEmpty(data.items)) {
            mProgressLayout.showNone()
            return
        }

        mEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_LENGTH))
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // The counter shows the untrimmed length, but the stored remark is trimmed. For
            // example, "  ok " gives "5/100" and remark "ok", while "   " gives an empty string
            // rather than null.
            override fun afterTextChanged(s: Editable) {
                mTextLimit.text = String.format("%s/%s", s.length.toString(),
                        MAX_LENGTH.toString())
                mRemark = if (TextUtils.isEmpty(s)) null else s.toString().trim()
            }
        })
        mEditText.setOnFocusChangeListener(this)

        mAdapter = TagListAdapter(this)
        mAdapter.setOnRefuseTagClickListener(this)
        mAdapter.setDatas(data.items)
        mTagEditList.adapter = mAdapter
        // Submit is registered only after mAdapter exists, which keeps onClick's getSelectedTags
        // call valid.
        mTitleBar.setOnRightClickListener(this)
    }

    override fun onRefuseTagClick(configVo: ConfigVo, clickResultListener: TagListAdapter.RefuseTagClickResultCallback) {
        // 不作特殊处理，由子类处理

    }

    override fun onClick(v: View?) {
        // A result of 1 from the analytics bridge consumes the click, so neither the back nor the
        // submit handling runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this@TenantTagBaseActivity)) {
            return
        }
        if (v?.id == R.id.left) {
            onBackPressed()
        }
        if (v?.id == R.id.right) {
            onSubmitPressed(mAdapter.getSelectedTags(), mRemark)
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {

    }

    protected fun setEditText(hint: String) {
        setEditText(hint, "")
    }

    /**
     * The counter is set here by hand because the watcher that normally updates it is attached
     * only in fillView.
     */
    protected fun setEditText(hint: String, originStr: String) {
        mEditText.hint = hint
        mTextLimit.text = String.format("%s/%s", originStr.length.toString(), MAX_LENGTH.toString())
        mEditText.text = Editable.Factory.getInstance().newEditable(originStr)

        mEditText.requestFocus()
        // Places the cursor after the prefilled text, so typing continues at the end.
        mEditText.setSelection(mEditText.text.length)
    }

    fun addLastRecReason(lastRecReason: String) {
        // selectionStart is -1 when the field has no cursor; that case, like a cursor at the end,
        // takes the append branch.
        val cursorPosition = mEditText.selectionStart
        val editable = mEditText.editableText
        if (cursorPosition >= 0 && cursorPosition < editable.length) {
            // Inserts at the cursor. For example, with text "abc", the cursor at 1 and the
            // argument "X", the result is "aXbc".
            editable.insert(cursorPosition, lastRecReason)
        } else {
            editable.append(lastRecReason)
        }
    }
}
