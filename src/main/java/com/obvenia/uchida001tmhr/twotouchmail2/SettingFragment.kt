/*
 * Shows the background colour choice and the InvisibleSettingButton switch, and saves them in the
 * "setting" SharedPreferences. onCreateView inflates the layout, stores the view in
 * DataCenter.settingView and attaches the listeners, then restores the radio group and switch from
 * the saved values. Restoring the radio fires the colour listener, which repaints the whole
 * screen. Register saves the current choices as BACKGROUND_BLACK or BACKGROUND_WHITE codes and
 * pops the back stack, while cancel pops without saving. The touch listeners swap pressed and
 * unpressed button drawables to match the selected colour.
 */
package com.obvenia.uchida001tmhr.twotouchmail2

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

/**
 * A simple [Fragment] subclass.
 * Activities that contain this fragment must implement the [SettingFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 */
class SettingFragment : Fragment() {

    // A object of interface is listener.
    private var listener: OnFragmentInteractionListener? = null
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // inflate the setting_fragment into this layout.
        val view: View = inflater.inflate(R.layout.fragment_setting, container, false)

        // タイトルをActivityに設定
        requireActivity().setTitle(R.string.title_setting)

        // DataCenterにViewを保持
        val dataCenter: DataCenter = DataCenter()
        // Every listener below fetches the view through settingView!!, so it must be stored
        // before any of them can fire.
        dataCenter.settingView = view

        // buttonRegisterを取得
        val buttonRegisterView: Button = view.findViewById(R.id.buttonRegister)
        // Each button gets a click listener for its action and a touch listener for its pressed
        // look; both run on the same tap.
        buttonRegisterView.setOnClickListener(registerOnClickListener())
        buttonRegisterView.setOnTouchListener(registerOnTouchListener())

        // buttonCancelを取得
        val buttonCancelView: Button = view.findViewById(R.id.buttonCancel)
        buttonCancelView.setOnClickListener(cancelOnClickListener())
        buttonCancelView.setOnTouchListener(cancelOnTouchListener())

        // Settingsを読み込む
        val sharedPreferences: SharedPreferences = requireActivity().getSharedPreferences("setting", Context.MODE_PRIVATE)

        // radioGroupColorのリスナーを取得
        val radioGroupColorView: RadioGroup = view.findViewById(R.id.radioGroupColor)
        // The listener is attached before the check() calls below. Restoring the saved choice
        // therefore also fires onCheckedChanged and paints the screen in that colour.
        radioGroupColorView.setOnCheckedChangeListener(selectColorOnCheckedChangeListener())

        // background colorを取得
        val backgroundColor: Int = sharedPreferences.getInt("BackgroundColor", BACKGROUND_WHITE)
        when(backgroundColor) {

            BACKGROUND_BLACK -> {

                // radioButtonBlackを選択状態に変更
                radioGroupColorView.check(R.id.radioButtonBlack)
            }

            BACKGROUND_WHITE -> {

                // radioButtonWhiteを選択状態に変更
                radioGroupColorView.check(R.id.radioButtonWhite)
            }

            // ViewのIDで保存されている場合
            R.id.radioButtonBlack -> {
                // Values equal to the radio button view ids map to the same buttons as the numeric
                // codes. Any other value leaves the group unchecked and the screen unpainted.
                radioGroupColorView.check(R.id.radioButtonBlack)
            }

            R.id.radioButtonWhite -> {
                radioGroupColorView.check(R.id.radioButtonWhite)
            }

            // Logic失敗した場合
            else -> {}
        }

        // switchInvisibleSettingButtonを取得
        val invisibleSettingButtonView: SwitchCompat = view.findViewById(R.id.switchInvisibleSettingButton)

        // 値を設定
        invisibleSettingButtonView.isChecked = sharedPreferences.getBoolean("InvisibleSettingButton", false)
        
        // The switch has no listener. Its state is read only when Register is clicked.
        return view
    }

    /**
     * Forwards the Uri to the host; while detached the listener is null and nothing happens.
     */
    fun onButtonPressed(uri: Uri) {
        listener?.onFragmentInteraction(uri)
    }

    /**
     * The host must implement OnFragmentInteractionListener, otherwise attaching throws;
     * MainActivity implements it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(context is OnFragmentInteractionListener){
            listener = context
        } else{
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference keeps a detached fragment from holding on to the activity.
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {

        /**
         * Parameter fields
         */

        // Color
        const val BACKGROUND_WHITE: Int = 1
        /**
         * These codes are what Register saves, and VersionActivity accepts them too.
         */
        const val BACKGROUND_BLACK: Int = 2
    }

    // onCheckedChange
    private inner class selectColorOnCheckedChangeListener: RadioGroup.OnCheckedChangeListener {

        /**
         * Repaints the screen from the new choice. It sets the background, both labels and both
         * buttons from DataCenter's COLOR_* strings via Color.parseColor, and resets the buttons
         * to the unpressed drawable of that colour. Any other checked id, such as -1 after
         * clearing, changes nothing.
         */
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

            val dataCenter: DataCenter = DataCenter()

            // 取得
            val view: View = dataCenter.settingView!!
            val backgroundColorTextView: TextView = view.findViewById(R.id.textViewBackgroundColor)
            val invisibleSettingButtonTextView: TextView = view.findViewById(R.id.textViewInInvisibleSettingButton)
            val registerButtonView: Button = view.findViewById(R.id.buttonRegister)
            val cancelButtonView: Button = view.findViewById(R.id.buttonCancel)
            when (checkedId) {

                R.id.radioButtonBlack -> {

                    // Blackが選択された
                    view.setBackgroundColor(Color.parseColor(dataCenter.COLOR_BLACK_VIEW))
                    backgroundColorTextView.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
                    invisibleSettingButtonTextView.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
                    registerButtonView.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
                    // Resetting to the unpressed drawable here keeps the buttons matched to the
                    // drawable family the touch listener swaps between.
                    registerButtonView.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_unpressed, requireActivity().theme)
                    cancelButtonView.setTextColor(Color.parseColor(dataCenter.COLOR_BLACK_TEXT))
                    cancelButtonView.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_unpressed, requireActivity().theme)
                }

                R.id.radioButtonWhite -> {

                    // Whiteが選択された
                    view.setBackgroundColor(Color.parseColor(dataCenter.COLOR_WHITE_VIEW))
                    backgroundColorTextView.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
                    invisibleSettingButtonTextView.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
                    registerButtonView.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
                    registerButtonView.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_unpressed, requireActivity().theme)
                    cancelButtonView.setTextColor(Color.parseColor(dataCenter.COLOR_WHITE_TEXT))
                    cancelButtonView.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_unpressed, requireActivity().theme)
                }

                // Logic失敗した場合
                else -> {}
            }
        }
    }

    // onClick
    private inner class registerOnClickListener: View.OnClickListener{

        /**
         * Maps the checked id to a code: radioButtonBlack gives 2, and anything else gives 1,
         * including no selection (-1). The code and the switch state are written together; apply()
         * commits in the background before the screen pops back.
         */
        override fun onClick(v: View) {

            // 変更された値をSharedPreferencesへ書込み
            val dataCenter: DataCenter = DataCenter()

            // 取得
            val view: View = dataCenter.settingView!!

            // 設定
            val backgroundColor: Int = when(view.findViewById<RadioGroup>(R.id.radioGroupColor).checkedRadioButtonId) {

                // Black
                R.id.radioButtonBlack -> BACKGROUND_BLACK

                // White
                else -> BACKGROUND_WHITE
            }
            val invisibleSettingButton: Boolean = view.findViewById<SwitchCompat>(R.id.switchInvisibleSettingButton).isChecked

            // 取得
            val sharedPreferences: SharedPreferences = requireActivity().getSharedPreferences("setting", Context.MODE_PRIVATE)

            // データを保存する為のエディタを取得
            val sharedPreferencesEditor: SharedPreferences.Editor = sharedPreferences.edit()

            // 設定値を保存
            sharedPreferencesEditor.putInt("BackgroundColor", backgroundColor)
            sharedPreferencesEditor.putBoolean("InvisibleSettingButton", invisibleSettingButton)

            // 処理の終了を反映
            sharedPreferencesEditor.apply()

            // 前の画面へ戻る
            parentFragmentManager.popBackStack()
        }
    }

    // onTouch
    private inner class registerOnTouchListener: View.OnTouchListener{

        /**
         * Picks the drawable family from the current radio selection, not the saved preference, so
         * the button matches an unsaved colour change. ACTION_DOWN shows the pressed drawable and
         * ACTION_UP the unpressed one.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {

            // リスナー発生の有無を返す
            val dataCenter: DataCenter = DataCenter()

            // 取得
            val view: View = dataCenter.settingView!!
            val buttonRegisterView: Button = view.findViewById(R.id.buttonRegister)
            val backgroundColor: Int = view.findViewById<RadioGroup>(R.id.radioGroupColor).checkedRadioButtonId

            val actionCode: Int = event.action
            // Actions other than ACTION_DOWN and ACTION_UP leave the background as it is.

            when(backgroundColor) {
                R.id.radioButtonBlack -> {

                    if(actionCode == MotionEvent.ACTION_DOWN){

                        // button_black_pressedへ変更
                        buttonRegisterView.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_pressed, requireActivity().theme)

                    } else if(actionCode == MotionEvent.ACTION_UP){

                        // button_black_unpressedへ変更
                        buttonRegisterView.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_unpressed, requireActivity().theme)
                    }
                }
                R.id.radioButtonWhite -> {

                    if(actionCode == MotionEvent.ACTION_DOWN){

                        // button_white_pressedへ変更
                        buttonRegisterView.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_pressed, requireActivity().theme)

                    } else if(actionCode == MotionEvent.ACTION_UP){

                        // button_white_unpressedへ変更
                        buttonRegisterView.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_unpressed, requireActivity().theme)
                    }
                }
                // Logic失敗した場合
                else -> {}
            }
            // Returning false leaves the touch unconsumed, so the button still gets the tap and
            // the register click listener runs after ACTION_UP.
            return false

        }
    }

    // onClick
    private inner class cancelOnClickListener: View.OnClickListener{
        /**
         * Leaves the saved preferences untouched; only the fragment is popped.
         */
        override fun onClick(v: View) {

            // 前の画面へ戻る
            parentFragmentManager.popBackStack()
        }
    }

    // onTouch
    private inner class cancelOnTouchListener: View.OnTouchListener{

        /**
         * Mirrors the register touch listener for the cancel button, using the same radio-based
         * choice of drawables.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {

            // リスナー発生の有無を返す
            val dataCenter: DataCenter = DataCenter()

            // 取得
            val view: View = dataCenter.settingView!!
            val buttonCancelView: Button = view.findViewById(R.id.buttonCancel)
            val backgroundColor: Int = view.findViewById<RadioGroup>(R.id.radioGroupColor).checkedRadioButtonId

            val actionCode: Int = event.action

            when(backgroundColor) {
                R.id.radioButtonBlack -> {

                    if(actionCode == MotionEvent.ACTION_DOWN){

                        // button_black_pressedへ変更
                        buttonCancelView.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_pressed, requireActivity().theme)

                    } else if(actionCode == MotionEvent.ACTION_UP){

                        // button_black_unpressedへ変更
                        buttonCancelView.background = ResourcesCompat.getDrawable(resources, R.drawable.button_black_unpressed, requireActivity().theme)
                    }
                }
                R.id.radioButtonWhite -> {

                    if(actionCode == MotionEvent.ACTION_DOWN){

                        // button_white_pressedへ変更
                        buttonCancelView.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_pressed, requireActivity().theme)

                    } else if(actionCode == MotionEvent.ACTION_UP){

                        // button_white_unpressedへ変更
                        buttonCancelView.background = ResourcesCompat.getDrawable(resources, R.drawable.button_white_unpressed, requireActivity().theme)
                    }
                }

                // Logic失敗した場合
                else -> {}
            }
            // False lets the cancel click listener still receive the tap.
            return false
        }
    }
}
