/*
 * Drives two seek bars with percentage labels, one fed through the card methods and one through
 * the audio methods. Callers set each maximum first, then push progress together with a percentage
 * they have already computed. The dialog does no arithmetic except forcing the audio label to 100%
 * at the maximum, and the getters let callers read back the audio state.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenvaren.maintenance.utils.MySeekBar;
import com.project.visitor.R;

public class ProductionSynDialog extends Dialog {

    private MySeekBar cardSeekBar,audioSeekBar;
    private TextView cardpercentage,audiopercentage;
    public ProductionSynDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_productionsyn);

        cardSeekBar=findViewById(R.id.sb_card);
        audioSeekBar=findViewById(R.id.sb_audio);
        cardpercentage=findViewById(R.id.tv_cardpercentage);
        audiopercentage=findViewById(R.id.tv_audiopercentage);
    }

    /**
     * Resets only the card label to 0%; the bar's current progress is left as it is.
     */
    public void setCardSeekBarMax(int max) {
        if(cardSeekBar !=null){
            cardSeekBar.setMax(max);
        }
        if(cardpercentage !=null){
            cardpercentage.setText("0%");
        }
    }

    public void setCardSeekBarProgress(int progress,int percentage) {
        if(cardSeekBar !=null){
            cardSeekBar.setProgress(progress);
        }
        if(cardpercentage !=null){
            cardpercentage.setText(percentage+"%");
        }
    }

    /**
     * Unlike the card variant, this does not reset the audio label.
     */
    public void setAudioSeekBarMax(int max) {
        if(audioSeekBar !=null){
            audioSeekBar.setMax(max);
        }
    }
    public void setAudioSeekBarProgress(int progress,int percentage) {
        if(audioSeekBar !=null){
            audioSeekBar.setProgress(progress);
        }
        if(audiopercentage!=null){
            // Reaching the maximum always shows 100% whatever percentage was passed. For example,
            // max 200, progress 200 and percentage 99 gives 100%.
            if(progress==audioSeekBar.getMax()){
                audiopercentage.setText("100%");
            }else {
                audiopercentage.setText(percentage+"%");
            }
        }
    }

    public String getAudiopercentage() {
        return audiopercentage !=null?audiopercentage.getText().toString().trim():"";
    }

    public int getAudioSeekBarProgress() {
        return audioSeekBar !=null?audioSeekBar.getProgress():0;
    }

    public int getAudioSeekBarMax() {
        return audioSeekBar !=null?audioSeekBar.getMax():0;
    }
}
