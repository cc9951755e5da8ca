/*
 * Status panel showing a progress bar with a message while work runs, or the message with a retry
 * button on error. Each public call sets the visibility of the bar, the button and the whole
 * panel, so the last call decides what is shown; finish hides the panel entirely.
 */
package com.talvora.mobile_ecm_android.Components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvora.mobile_ecm_android.R

class LoadingComponent : ConstraintLayout {
    private lateinit var retryButton: Button
    private lateinit var txtProgressInfo: TextView
    private lateinit var progressbar: ProgressBar

    constructor(context: Context) : super(context) {
        initControl(this.context)
    }

    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet) {
        initControl(this.context)
    }

    constructor(context: Context, attrSet: AttributeSet, defStyleAttr: Int) : super(context, attrSet, defStyleAttr) {
        initControl(this.context)
    }

    /**
     * Inflates the layout directly into this view, so the three child lookups must find their ids
     * there before any other method runs.
     */
    private fun initControl(context: Context) {
        val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.component_loading, this)
        this.retryButton = findViewById(R.id.loadingRetryButton)
        this.txtProgressInfo = findViewById(R.id.txtLoadingProgressInfo)
        this.progressbar = findViewById(R.id.progressLoading)
    }

    /**
     * The listener can fire only while the button is visible, that is after setError.
     */
    fun setRetryClickListener(l: (View) -> Unit){
        this.retryButton.setOnClickListener(l)
    }

    fun setError(text: String) {
        this.progressbar.visibility = GONE
        this.txtProgressInfo.text = text
        this.retryButton.visibility = VISIBLE
        this.visibility = VISIBLE
    }

    /**
     * Also hides a retry button left visible by an earlier setError.
     */
    fun start(text: String){
        this.progressbar.visibility = VISIBLE
        this.retryButton.visibility = GONE
        this.txtProgressInfo.text = text
        this.visibility = VISIBLE
    }

    fun finish() {
        this.visibility = GONE
    }
}
