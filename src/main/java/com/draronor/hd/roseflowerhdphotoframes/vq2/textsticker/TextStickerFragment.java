/*
 * Drives a text-sticker editor: an edit field above a pager whose pages 0 to 3 match the key,
 * font, color and pattern tabs. Tab taps move the pager and highlight the tab, and page changes
 * hide the soft keyboard, log analytics and may show ads. The field is styled when the view is
 * built, recolored through a picker dialog, and handed to the hosting activity when done is
 * tapped. Done hands over the text only after a ready MoPub interstitial is dismissed, or at once
 * if none is ready. The edit field and the input manager are static, so all instances share them.
 */
package com.draronor.hd.roseflowerhdphotoframes.vq2.textsticker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.draronor.adsconfig.AdsHelper;
import com.draronor.adsconfig.AnalyticsHelper;
import com.draronor.hd.roseflowerhdphotoframes.vq2.R;
import com.draronor.hd.roseflowerhdphotoframes.vq2.adapters.MainPagerAdapter;
import com.draronor.hd.roseflowerhdphotoframes.vq2.listeners.ImagePickListener;
import com.draronor.hd.roseflowerhdphotoframes.vq2.utils.CustomViewPager;
import com.draronor.hd.roseflowerhdphotoframes.vq2.views.BackAwareEditText;
import com.rarepebble.colorpicker.ColorPickerView;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Implements BackPressedListener so the edit field can report a back press, which onBackPressed
 * turns into a return to the font page.
 */
public class TextStickerFragment extends Fragment implements View.OnClickListener, BackAwareEditText.BackPressedListener {
    private CustomViewPager viewPager ;
    private LinearLayout keyTab, fontTab, colorTab, patternTab ;
    /**
     * Static, so it always points at the field of the view built most recently; every method here
     * works on this shared reference.
     */
    public static BackAwareEditText editText ;
    private ImagePickListener host;
    /**
     * Static and reassigned in setupViews each time a view is built.
     */
    private static InputMethodManager imm;
    private ColorPickerView colorPicker ;
    private MoPubInterstitial interstitialAd;
    private StartAppAd startAppAd;


    /**
     * Clears the focus, enabled and click flags before hiding, so a touch cannot bring the
     * keyboard back. A disabled view gets no clicks, so the field's own click handler stays silent
     * until showKeyboard runs from the key tab.
     */
    private static void hideKeyboard(InputMethodManager imm, EditText editText){
        editText.setFocusable(false);
        editText.setEnabled(false);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(false);
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        editText.clearFocus();
    }

    /**
     * Flags must be restored before requestFocus, since a disabled or unfocusable view ignores
     * focus requests. The keyboard is shown forced, so it stays up until hidden explicitly.
     */
    private static void showKeyboard(InputMethodManager imm, EditText editText) {
        editText.setFocusable(true);
        editText.setEnabled(true);
        editText.setFocusableInTouchMode(true);
        editText.setClickable(true);
        imm.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        editText.requestFocus();
    }

    @Override
    public void onCreate ( Bundle savedBundleInstance ) {
        super.onCreate ( savedBundleInstance ) ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate ( R.layout.text_sticker_view,container,false ) ;

        // A view made again (back from the back stack) replaces the interstitial of the last one.
        if (interstitialAd != null)
            interstitialAd.destroy();
        // This listener stays in place until done is tapped; onClick then swaps in one that also
        // submits the text on dismissal.
        interstitialAd= AdsHelper.getInstance(getActivity()).createMoPubInterstitial(getActivity());
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener(){
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial){
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode){
                // A failed ad is destroyed and a new instance is stored, so the field does not
                // keep the failed one.
                interstitial.destroy();
                interstitialAd = AdsHelper.getInstance(getActivity()).createMoPubInterstitial(getActivity());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial){
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial){
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial){
            }
        });

        startAppAd = new StartAppAd(getActivity());
        // The activity must implement ImagePickListener, or this cast throws ClassCastException
        // when the view is built.
        host = ( ImagePickListener ) getActivity() ;
        setupViews ( view ) ;

        return view ;
    }

    private void setupViews ( View view ) {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The BackAwareEditText cast ties the layout's field to the back-press and click callbacks
        // set on the next two lines.
        editText = ( BackAwareEditText ) view.findViewById(R.id.addTxtEditText);
        editText.setBackPressedListener(this);
        editText.setOnClickListener ( this ) ;
        keyTab = ( LinearLayout ) view.findViewById ( R.id.llkey ) ;
        fontTab = ( LinearLayout ) view.findViewById ( R.id.llfont ) ;
        colorTab = ( LinearLayout ) view.findViewById ( R.id.llcolor ) ;
        patternTab = ( LinearLayout ) view.findViewById ( R.id.llpattern ) ;

        view.findViewById ( R.id.rightIcon ).setOnClickListener ( this ) ;
        keyTab.setOnClickListener ( this ) ;
        fontTab.setOnClickListener ( this ) ;
        colorTab.setOnClickListener ( this ) ;
        patternTab.setOnClickListener ( this ) ;
        view.findViewById(R.id.btn_key).setOnClickListener(this);
        view.findViewById(R.id.btn_font).setOnClickListener(this);
        view.findViewById(R.id.btn_color).setOnClickListener(this);
        view.findViewById(R.id.btn_pattern).setOnClickListener(this);
        view.findViewById(R.id.btn_done).setOnClickListener(this);
        // Runs after the four tab fields are found, because setupViewPager calls selectTab, which
        // sets their backgrounds.
        setupViewPager ( view ) ;
        styleEditText(getActivity());

    }

    @Override
    public void onDestroy() {
        // Releases the interstitial held last, which may be one made after a failure or dismissal
        // rather than the one from onCreateView.
        interstitialAd.destroy();
        super.onDestroy();
    }

    private void submitText(){
        // Only the exact empty string is turned away with a toast; text made only of spaces still
        // goes to the host.
        if ( !editText.getText().toString().equals("") ) {
            host.onTextReady(editText);
        } else {
            Toast.makeText(getActivity(), getResources().getString ( R.string.pl_s_add_text ), Toast.LENGTH_SHORT).show ();
        }

    }

    private void setupViewPager ( View view ) {
        viewPager = ( CustomViewPager ) view.findViewById(R.id.viewPagerTextSticker) ;
        // Pages are numbered 0 to 3, and the tab ids used by selectTab are one higher. For
        // example, page 1 pairs with tab 2, the font tab.
        viewPager.init ();

        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // The pager opens on the font page. This call runs before the page listener is added, so
        // the first selection logs nothing and shows no ad.
        viewPager.setCurrentItem ( 1,true );
        selectTab ( 2 );

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page 0 is the only page that leaves the keyboard alone; the key tab handler
                // shows it after moving here.
                if(position==0){
                    AnalyticsHelper.getInstance(getActivity().getApplicationContext())
                            .logSelectContent(getClass().getName() + " onClick Text Key");
                    AdsHelper.shouldShowAd();
                }else{
                    // Every other page hides the keyboard, including the color page, which has no
                    // other branch here. Its analytics and ad come from the color tab click
                    // instead.
                    hideKeyboard(imm,editText);
                }

                // Pages 1 and 3 each log their name and ask AdsHelper for a StartApp offerwall
                // through the shared startAppAd.
                if(position==1){
                    AnalyticsHelper.getInstance(getActivity().getApplicationContext())
                            .logSelectContent(getClass().getName() + " onClick Text Font");
                    AdsHelper.getInstance(getActivity().getApplicationContext())
                            .showAdByMode(startAppAd, StartAppAd.AdMode.OFFERWALL);
                }

                if(position==3){
                    AnalyticsHelper.getInstance(getActivity().getApplicationContext())
                            .logSelectContent(getClass().getName() + " onClick Text Pattern");
                    AdsHelper.getInstance(getActivity().getApplicationContext())
                            .showAdByMode(startAppAd, StartAppAd.AdMode.OFFERWALL);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only page 0 can have the keyboard up, since selecting any other page already hid it.
        if(viewPager.getCurrentItem()==0) {
            hideKeyboard(imm, editText);
        }
    }

    private void styleEditText(Activity activity) {
        // From Marshmallow on, the theme-aware getColor overload is used, with a null theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.setHintTextColor(activity.getResources().getColor(R.color.hint_color, null));
        } else {
            editText.setHintTextColor(activity.getResources().getColor(R.color.hint_color));
        }

        // Black shadow with blur radius 8, offset 6 pixels right and 6 down, so white text stays
        // readable on light photos.
        editText.setShadowLayer(8, 6, 6, Color.BLACK);
        editText.setSelection(editText.length());
        editText.setBackgroundColor(Color.TRANSPARENT);
        // 100 / 100.0f * 255.0f is 1.0 * 255, which rounds to 255, a fully opaque alpha on the
        // transparent background color.
        editText.getBackground().setAlpha(Math.round(100 / 100.0f * 255.0f));
        // Clearing the text makes the hint, the app name, visible, and submitText treats the field
        // as empty until the user types.
        editText.setText("");
        editText.setHint(activity.getResources().getString(R.string.app_name));
        editText.setTypeface(android.graphics.Typeface.DEFAULT);
        // A paint shader overrides the text color, so it is cleared here before white is set.
        editText.getPaint().setShader(null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            editText.setTextColor(ContextCompat.getColor(activity, android.R.color.white));
        } else {
            editText.setTextColor(activity.getResources().getColor ( android.R.color.white ) ) ;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the field reaches here only while it is enabled. It then goes to the font
            // page, and the page listener hides the keyboard.
            case R.id.addTxtEditText:
                viewPager.setCurrentItem(1, true);
                selectTab(2);
                break;
            case R.id.btn_done:
            // The toolbar icon and the done button share one path.
            case R.id.rightIcon:
                AnalyticsHelper.getInstance(getActivity().getApplicationContext())
                        .logSelectContent(TextStickerFragment.this.getClass().getName() + " onClick Text Done");
                AdsHelper.shouldShowAd();

                // Submit the text once the interstitial is closed, or right away if none is ready
                interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener(){
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial){
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode){
                        interstitial.destroy();
                        interstitialAd = AdsHelper.getInstance(getActivity()).createMoPubInterstitial(getActivity());
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial){
                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial){
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial){
                        interstitial.destroy();
                        interstitialAd = AdsHelper.getInstance(getActivity()).createMoPubInterstitial(getActivity());
                        submitText();
                    }
                });

                // With a ready ad, the text is handed over in onInterstitialDismissed. Otherwise
                // it is handed over at once, so the two submitText calls do not both run for one
                // tap.
                if(interstitialAd.isReady()){
                    interstitialAd.show();
                }else{
                    submitText();
                }

                break;
            case R.id.btn_key:
            case R.id.llkey:

                // Moving to page 0 fires onPageSelected(0), which does not hide the keyboard, so
                // showKeyboard can then raise it.
                viewPager.setCurrentItem ( 0,true );
                AnalyticsHelper.getInstance(getActivity().getApplicationContext())
                        .logSelectContent(TextStickerFragment.this.getClass().getName() + " onClick Text keypad");
                showKeyboard(imm,editText);
                selectTab ( 1 );
                break;
            case R.id.btn_font:
            case R.id.llfont:
                viewPager.setCurrentItem(1, true);
                AnalyticsHelper.getInstance(getActivity().getApplicationContext())
                        .logSelectContent(TextStickerFragment.this.getClass().getName() + " onClick Text Font");
                selectTab(2);

                break;

            case R.id.btn_color:
            case R.id.llcolor:
                // The color page gets a StartApp full-page ad here, not an offerwall from the page
                // listener.
                viewPager.setCurrentItem(2, true);
                selectTab(3);
                AnalyticsHelper.getInstance(getActivity().getApplicationContext())
                        .logSelectContent(TextStickerFragment.this.getClass().getName() + " onClick Text Color");
                /* StartApp */
                AdsHelper.getInstance(getActivity().getApplicationContext())
                        .showAdByMode(startAppAd, StartAppAd.AdMode.FULLPAGE);

                // The picker opens only when there is text to color; otherwise the same toast as
                // submitText is shown.
                if (!editText.getText().toString().equals("")) {

                    View view = getLayoutInflater().inflate(R.layout.dialog_color_picker, null);
                    colorPicker = (ColorPickerView) view.findViewById(R.id.colorPicker);
                    // The picker always starts at red, not at the field's current color.
                    colorPicker.setColor(Color.RED);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.customalertdialog);
                    builder.setView(view);

                    // With cancel turned off, a tap outside cannot close the dialog; only OK or
                    // Cancel can.
                    builder.setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //*** Color Pick ***
                                    editText.getPaint().setShader(null);
                                    // The shader is cleared first so the picked solid color is
                                    // what gets drawn, as in styleEditText.
                                    editText.setTextColor(colorPicker.getColor());
                                    editText.invalidate();
                                    // After a color is picked, the editor goes back to the font
                                    // page and its tab, and the page listener keeps the keyboard
                                    // hidden.
                                    viewPager.setCurrentItem ( 1,true );
                                    selectTab(2);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only closes the dialog, so the pager stays on the
                                    // color page with the color tab highlighted.
                                    dialog.dismiss();
                                }
                            });


                    builder.show();
                } else {

                    Toast.makeText(getActivity(), getResources().getString(R.string.pl_s_add_text), Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.btn_pattern:
            case R.id.llpattern:
                // Selecting page 3 through the listener also logs the pattern event and shows an
                // offerwall, so one tap logs the pattern choice twice.
                viewPager.setCurrentItem(3, true);
                AnalyticsHelper.getInstance(getActivity().getApplicationContext())
                        .logSelectContent(TextStickerFragment.this.getClass().getName() + " onClick Text Pattern");
                //**** Tab Selection ****
                selectTab ( 4 );
                break;
            default:
                break;
        }
    }

    /**
     * Takes tab ids 1 to 4 (key, font, color, pattern). Each clears all four tabs, then paints the
     * chosen one with BG_Color. Any other id changes nothing, not even the reset.
     */
    private void selectTab ( int id ) {
        switch ( id )
        {
            case 1:
                resetTabBackgrounds();
                keyTab.setBackground(loadDrawable(R.color.BG_Color));
                break;

            case 2:
                resetTabBackgrounds();
                fontTab.setBackground(loadDrawable(R.color.BG_Color));
                break;

            case 3:
                resetTabBackgrounds();
                colorTab.setBackground(loadDrawable(R.color.BG_Color));
                break;

            case 4:
                resetTabBackgrounds();
                patternTab.setBackground(loadDrawable(R.color.BG_Color));
                break;

            default:
                break;
        }
    }

    /**
     * Puts the btn_txt_tab_select drawable back on all four tabs, so only the tab selectTab paints
     * afterwards stands out.
     */
    private void resetTabBackgrounds () {
        keyTab.setBackground(loadDrawable(R.drawable.btn_txt_tab_select));
        fontTab.setBackground(loadDrawable(R.drawable.btn_txt_tab_select));
        colorTab.setBackground(loadDrawable(R.drawable.btn_txt_tab_select));
        patternTab.setBackground(loadDrawable(R.drawable.btn_txt_tab_select));
    }

    private Drawable loadDrawable ( int id ) {
        // Above API 22, the theme overload is called with a null theme. A color resource id such
        // as BG_Color comes back as a ColorDrawable, so both colors and drawables pass through
        // here.
        return ( ( Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ) ? getResources().getDrawable(id, null) : getResources().getDrawable(id) ) ;
    }

    @Override
    public void onBackPressed() {
        // Moving off page 0 fires onPageSelected(1), which hides the keyboard; selectTab(2) then
        // highlights the font tab to match.
        viewPager.setCurrentItem ( 1,true ); selectTab ( 2 );
    }
}
