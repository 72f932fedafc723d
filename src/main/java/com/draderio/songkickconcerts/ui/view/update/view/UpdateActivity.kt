/*
 * Screen that guides the user through an app update. The presenter is attached with an interactor
 * in onCreate and detached in onDestroy, so it can only call back into this view between those two
 * points. The header text comes from stored config entries when the update is forced, or from the
 * launching intent otherwise. When the CHPLAY config flag is false, a three-step form is built:
 * open security settings, download with live progress, then install. The presenter moves the form
 * along through setStep and redraws the download step through toggleDownload and setProgress.
 */
package com.draderio.songkickconcerts.ui.view.update.view

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.extend.VerticalStepperFormLayoutCustom
import com.draderio.songkickconcerts.ui.view.update.interactor.UpdateInteractorImpl
import com.draderio.songkickconcerts.ui.view.update.presenter.UpdatePresenter
import com.draderio.songkickconcerts.ui.view.update.presenter.UpdatePresenterImpl
import com.draderio.songkickconcerts.util.ModelUtil

import ernestoyaquello.com.verticalstepperform.interfaces.VerticalStepperForm

class UpdateActivity : BaseActivity(), UpdateView, VerticalStepperForm {

    /**
     * The presenter is created with the activity, but it has no view or interactor until attach
     * runs in onCreate.
     */
    private var presenter: UpdatePresenter = UpdatePresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)
        // attach has to come before init so that the presenter holds this view and the interactor
        // when init runs.
        presenter.attach(this, UpdateInteractorImpl())
        presenter.init()
    }

    override fun onDestroy() {
        // Detach before super.onDestroy so the presenter drops its view reference while the
        // activity is still valid.
        presenter.detach()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one straight after onCreate, and passes the
        // app name to the presenter.
        presenter.onResume(resources.getString(R.string.app_name))
    }

    override fun initView() {
        // A forced update shows the app name, a space and the stored version code; the !! throws
        // if that config key is missing. Otherwise the title is the "title" intent extra, which
        // can be null.
        val title = if (presenter.getIsForceUpdate()) resources.getText(R.string.app_name).toString() + " " + ModelUtil.configModel.findOne("key", AppConstant.CONFIG_UPDATE_VERSION_CODE)!!.value else intent.getStringExtra("title")
        findViewById<TextView>(R.id.updateTitle).text = title

        // The "what's new" config value is treated as HTML and rendered as styled text; when the
        // update is not forced the field is set empty and then hidden just below.
        findViewById<TextView>(R.id.updateContent).text = if (presenter.getIsForceUpdate()) {
            Html.fromHtml(ModelUtil.configModel.findOne("key", AppConstant.CONFIG_WHAT_NEWS)!!.value)
        } else {
            ""
        }

        // Without a forced update the screen offers a back button and uses the generic toolbar
        // title.
        if (!presenter.getIsForceUpdate()) {
            findViewById<TextView>(R.id.updateContent).visibility = View.GONE
            findViewById<ImageView>(R.id.back).visibility = View.VISIBLE
            findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.new_app)
        }

        // When the CHPLAY flag is false the step form is built; otherwise the form is hidden and
        // the alternative layout is shown.
        if (!ModelUtil.configModel.getBooleanConfig(AppConstant.CONFIG_IS_CHPLAY)) {
            initStepView()
        } else {
            findViewById<VerticalStepperFormLayoutCustom>(R.id.verticalStepperForm).visibility = View.GONE
            findViewById<LinearLayout>(R.id.updateChplayLayout).visibility = View.VISIBLE
        }
    }

    override fun initStepView() {
        val stepsTitle = arrayOf(getString(R.string.step_1), getString(R.string.step_2), getString(R.string.step_3))
        // The three titles match step indices 0–2, which createStepContentView turns into views.
        VerticalStepperFormLayoutCustom.Builder
                .newInstance(findViewById(R.id.verticalStepperForm), stepsTitle, this, this)
                .primaryColor(resources.getColor(R.color.completeColor))
                .primaryDarkColor(resources.getColor(R.color.unCompleteColor))
                .materialDesignInDisabledSteps(true)
                .displayBottomNavigation(false)
                .init()
    }

    /**
     * Each index maps to one inflated view; any index outside 0–2 leaves view null, so the !!
     * below throws.
     */
    override fun createStepContentView(stepNumber: Int): View {
        var view: View? = null
        when (stepNumber) {
            0 -> view = createView1()
            1 -> view = createView2()
            2 -> view = createView3()
        }
        return view!!
    }

    override fun onStepOpening(stepNumber: Int) {

    }

    private fun createView1(): View {
        val inflater = LayoutInflater.from(baseContext)
        // The view is inflated with no parent so the form can attach it itself.
        val v = inflater.inflate(R.layout.layout_step_1, null, false)
        v.findViewById<Button>(R.id.btnOpenSetting).setOnClickListener {
            val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
            startActivity(intent)
        }
        return v
    }

    private fun createView2(): View {
        val inflater = LayoutInflater.from(baseContext)
        val v = inflater.inflate(R.layout.layout_step_2, null, false)
        // Clicking hides the button and shows the progress bar. The handler then tints the bar and
        // shows the APK name. Finally it passes this step's view to the presenter, which can later
        // hand it back to setProgress and toggleDownload.
        v.findViewById<Button>(R.id.btnDownload).setOnClickListener {
            toggleDownload(v, false)
            v.findViewById<ProgressBar>(R.id.downloadProgress).progressDrawable.setColorFilter(resources.getColor(R.color.colorApp), PorterDuff.Mode.SRC_IN)
            v.findViewById<TextView>(R.id.txtFilename).text = presenter.getApkName()
            presenter.downloadHandle(v)
        }
        return v
    }

    private fun createView3(): View {
        val inflater = LayoutInflater.from(baseContext)
        val v = inflater.inflate(R.layout.layout_step_3, null, false)
        v.findViewById<Button>(R.id.btnInstall).setOnClickListener {
            presenter.installHandle()
        }
        return v
    }

    override fun sendData() {

    }


    /**
     * Marks the given step complete before moving to the next one.
     */
    override fun setStep(step: Int) {
        findViewById<VerticalStepperFormLayoutCustom>(R.id.verticalStepperForm).setStepAsCompleted(step)
        findViewById<VerticalStepperFormLayoutCustom>(R.id.verticalStepperForm).goToNextStep()
    }

    /**
     * true shows the download button and hides both progress views; false does the reverse.
     */
    override fun toggleDownload(layout: View, showButton: Boolean) {
        layout.findViewById<Button>(R.id.btnDownload).visibility = if (showButton) View.VISIBLE else View.GONE
        layout.findViewById<RelativeLayout>(R.id.layoutProgress).visibility = if (showButton) View.GONE else View.VISIBLE
        layout.findViewById<ProgressBar>(R.id.downloadProgress).visibility = if (showButton) View.GONE else View.VISIBLE
    }

    /**
     * progress is a percentage, so 42 sets the bar to 42 and the label to "42%".
     */
    override fun setProgress(layout: View, progress: Int) {
        layout.findViewById<ProgressBar>(R.id.downloadProgress).progress = progress
        layout.findViewById<TextView>(R.id.txtProgress).text = progress.toString() + "%"
    }

    /**
     * Takes a View parameter so it fits an XML onClick binding; it just closes the screen.
     */
    override fun backHandler(view: View) {
        finish()
    }

    override fun updateHandler(view: View) {
        presenter.updateHandle()
    }
}
