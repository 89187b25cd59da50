/*
 * Shows progress for three jobs (card, posi, key), each drawn as a MySeekBar with a label. The
 * card label shows a count as "done/max", while the posi and key labels show a percentage. Callers
 * set each bar's max first, which also resets its label, and then report progress. In each
 * progress method, que sets the bar position and progress sets the label text.
 */
package com.fenvaren.maintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenvaren.maintenance.utils.MySeekBar;
import com.project.visitor.R;

public class CellSynDialog extends Dialog {

    private MySeekBar cardSeekBar;
    private TextView cardPercentage;
    private MySeekBar posiSeekBar;
    private TextView posiPercentage;
    private MySeekBar keySeekBar;
    private TextView keyPercentage;

    public CellSynDialog(Context context) {
        super(context, R.style.CustomDialog);
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_cellsyn);
        cardSeekBar = this.findViewById(R.id.sb_card);
        posiSeekBar = this.findViewById(R.id.sb_posi);
        keySeekBar = this.findViewById(R.id.sb_key);
        cardPercentage = this.findViewById(R.id.tv_cardpercentage);
        posiPercentage = this.findViewById(R.id.tv_posipercentage);
        keyPercentage = this.findViewById(R.id.tv_keypercentage);
    }

    /**
     * For example, max 20 moves the bar range to 20 and sets the label to "0/20".
     */
    public void setCardSeekBarMax(int max) {
        if (cardSeekBar != null) {
            cardSeekBar.setMax(max);
        }if (cardPercentage != null) {
            cardPercentage.setText("0/" + max);
        }
    }

    /**
     * The label divisor comes from the bar's current max: after setCardSeekBarMax(20), a call with
     * (5, 5) shows "5/20". Passing 0 for both shows "0/0" instead of "0/20".
     */
    public void setCardSeekBarPross(int que, int progress) {
        if (cardSeekBar != null) {
            cardSeekBar.setProgress(que);

        }
        if (cardPercentage != null) {
            if (que == 0 && progress == 0) {
                cardPercentage.setText("0/0");
            } else {
                cardPercentage.setText(progress + "/" + cardSeekBar.getMax());
            }
        }

    }
    /**
     * With nothing to sync, max 1 and progress 1 draw the bar as full while the label reads "0/0".
     */
    public void setCardSeekBarProssByMax0(){
        if (cardSeekBar != null) {
            cardSeekBar.setMax(1);
            cardSeekBar.setProgress(1);
        }if (cardPercentage != null){
            cardPercentage.setText("0/0");
        }
    }

    public void setPosiSeekBarMax(int max) {
        if (posiSeekBar != null) {
            posiSeekBar.setMax(max);
        }
        if (posiPercentage != null) {
            posiPercentage.setText("0%");
        }
    }

    /**
     * The caller supplies the percentage: a call with (30, 50) puts the bar at 30 and the label at
     * "50%".
     */
    public void setPosiSeekBarPross(int que, int progress) {
        if (posiSeekBar != null) {
            posiSeekBar.setProgress(que);
        }

        if (posiPercentage != null) {
            posiPercentage.setText(progress + "%");
        }

    }

    public void setKeySeekBarMax(int max) {
        if (keySeekBar != null) {
            keySeekBar.setMax(max);
        }
        if (keyPercentage != null) {
            keyPercentage.setText("0%");
        }
    }

    public void setKeySeekBarProgress(int que, int progress) {
        if (keySeekBar != null) {
            keySeekBar.setProgress(que);
        }
        if (keyPercentage != null) {
            keyPercentage.setText(progress + "%");
        }
    }

    /**
     * Blocks the calling thread for one second, so the final progress stays visible, then
     * dismisses. If the sleep is interrupted, the trace is printed and the dialog is still
     * dismissed.
     */
    public void dialogDiss(){
        try {
            Thread.sleep(1000);
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        dismiss();
    }


}
