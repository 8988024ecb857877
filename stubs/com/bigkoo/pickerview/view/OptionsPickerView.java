// Stand-in for OptionsPickerView of Android-PickerView (com.bigkoo.pickerview), which no registry serves.
// A dialog with one NumberPicker per column (the second column follows the first); 确定 reports the chosen
// positions through OnOptionsSelectListener, and any close reaches OnDismissListener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private OnDismissListener onDismissListener;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        final NumberPicker picker1 = addPicker(layout, options1Items);
        final NumberPicker picker2 = options2Items == null ? null : addPicker(layout, options2Items.get(0));
        if (picker2 != null) {
            picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setValues(picker2, options2Items.get(newVal));
                }
            });
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) onDismissListener.onDismiss(OptionsPickerView.this);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // The third position is always 0 in this stub, which never shows a third column;
                // the library's picker can show a third column and reports the position chosen
                // there.
                listener.onOptionsSelect(picker1.getValue(), picker2 == null ? 0 : picker2.getValue(), 0,
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            }
        });
        dialog.show();
    }

    private NumberPicker addPicker(LinearLayout layout, List<?> values) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setValues(picker, values);
        layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    static void setValues(NumberPicker picker, List<?> values) {
        String[] shown = new String[Math.max(values.size(), 1)];
        shown[0] = "";
        for (int i = 0; i < values.size(); i++) {
            // Items are shown here through String.valueOf; the library shows an item that
            // implements IPickerViewData by its getPickerViewText.
            shown[i] = String.valueOf(values.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }
}
