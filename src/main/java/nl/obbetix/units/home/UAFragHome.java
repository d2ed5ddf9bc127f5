/*
 * Builds the home screen unit: an optional coloured ribbon with a logo, and either a swipeable
 * pager of deals or, when there are none, a single orientation-specific background image.
 * onCreateView loads the home model, resources, language and the user's deal vouchers, then
 * iniViews lays out the ribbon and the deals. setDeals inflates one layout per deal, wires its
 * arrows and its purchase and share buttons, and hands the layouts to a DealAdapter. A countdown
 * timer per deal refreshes its day, hour and minute fields each minute until the deal ends, and
 * onDestroyView cancels them. Purchase and share show an alert instead in demo mode.
 */
package nl.obbetix.units.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import nl.obbetix.adapters.DealAdapter;
import nl.obbetix.custom.Fontastic;
import nl.obbetix.logging.UALogger;
import nl.obbetix.microcar.R;
import nl.obbetix.model.ColorSchemeModel;
import nl.obbetix.model.ResourcesModel;
import nl.obbetix.model.UALanguage;
import nl.obbetix.model.UAModel;
import nl.obbetix.model.UserVouchersAndDeals;
import nl.obbetix.model.deals.ModelDealItem;
import nl.obbetix.share.EmailShare;
import nl.obbetix.share.FacebookShare;
import nl.obbetix.share.TwitterShare;
import nl.obbetix.units.Unit;
import nl.obbetix.units.clientcard.DealVoucherItem;

public class UAFragHome extends Unit {

    private static final String TAG = UAFragHome.class.getName();
    private TextView dealTitle;
    private UAModelHome homeModel;
    private ResourcesModel resourceModel;
    private Display display;
    private UALanguage language;
    private ViewPager dealPager;
    private CirclePageIndicator dealIndicator;
    /**
     * Inflated deal layouts keyed by pager position. setDeals fills it, and the timers, the
     * indicator listener and the adapter read it.
     */
    private SparseArray<RelativeLayout> dealList;
    /**
     * One timer per deal, indexed like deals. It stays null when setDeals never ran, which is why
     * onDestroyView checks it.
     */
    private CountDownTimer[] cTimer;
    private ModelDealItem[] deals;
    /**
     * Count reported by the home model. setCountDownTimer sizes its loop by this value, so it must
     * not exceed the length of deals.
     */
    private int dealCount = 0;
    /**
     * Vouchers the user already holds; a deal whose uid matches one of their deal uids is treated
     * as purchased. When null, no deal counts as purchased.
     */
    private DealVoucherItem[] purchasedDealsUVAD;
    private RelativeLayout ribbonWrapper;
    private DealAdapter dealAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        rootView = inflater.inflate(R.layout.home_unit, container, false);

        // The model, display, language and vouchers are read before iniViews because the ribbon
        // and deal setup use them; getScreenHeight needs display.
        homeModel = (UAModelHome) getUnitModel();
        display = getActivity().getWindowManager().getDefaultDisplay();
        resourceModel = UAModel.getInstance(getActivity()).getResourcesModel();
        language = UAModel.getInstance(getActivity()).getLanguage();
        purchasedDealsUVAD = UserVouchersAndDeals.getInstance(getActivity()).getDealVouchers();
        setHasOptionsMenu(true);
        // May navigate on to the deal agreement when the arguments ask for it; the home views are
        // still built afterwards.
        checkClientcardRegistration();
        iniViews();
        return rootView;
    }

    private void iniViews() {
        // The ribbon does not depend on the deals and is set up before the pager, so it is shown
        // even if the pager setup fails.
        if (homeModel.checkRibbonActive()) {
            setRibbon();
        }

        // Any exception during deal setup is logged and swallowed, so onCreateView still returns
        // the inflated root, possibly with a partly built pager.
        try {
            dealList = new SparseArray<>();
            // Init pager
            dealPager = (ViewPager)rootView.findViewById(R.id.dealPager);
            // setup deal pager
            dealPager.setDrawingCacheEnabled(true);
            dealPager.setDrawingCacheQuality(ViewGroup.DRAWING_CACHE_QUALITY_LOW);

            dealCount = homeModel.getDealCount();
            // With no deals the pager is hidden and the home image takes its place.
            if (dealCount > 0) {
                setDeals();
            } else {
                dealPager.setVisibility(View.GONE);
                setBackground();
            }
        } catch (Exception e) {
            UALogger.logException(TAG, e);
        }
    }

    private void setBackground() {
        Drawable bg;
        String url;
        // Orientation is read once, when the view is built.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            bg = homeModel.getHomeImageLandscape();
            url = homeModel.getHomeImageLandscapeUrl();
        } else {
            bg = homeModel.getHomeImagePortrait();
            url = homeModel.getHomeImagePortraitUrl();
        }

        // The orientation-specific drawable decides whether an image is loaded at all.
        if (bg != null) {
            ImageView imgLayout = (ImageView)rootView.findViewById(R.id.homeImage);
            Picasso.with(getActivity()).load(url).into(imgLayout);
        }
    }

    private void setDeals() {
        deals = homeModel.getDeal();
        // This local count shadows the field and comes from the array itself, so the arrow checks
        // match the real number of layouts.
        final int dealCount = deals.length;
        for (int i = 0; i < dealCount; i++) {
            // Final copy of the loop index for the anonymous listeners below.
            final int selectedDeal = i;

            RelativeLayout dealLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.deal, null);
            TextView dayText = (TextView)dealLayout.findViewById(R.id.dayTagTV);
            dayText.setText(getLanguageString(UALanguage.UALang.home_deal_timer_day));
            TextView hourText = (TextView)dealLayout.findViewById(R.id.hourTagTV);
            hourText.setText(getLanguageString(UALanguage.UALang.home_deal_timer_hour));
            TextView minText = (TextView)dealLayout.findViewById(R.id.minTagTV);
            minText.setText(getLanguageString(UALanguage.UALang.home_deal_timer_minute));

            // set arrows
            Fontastic leftArrow = (Fontastic)dealLayout.findViewById(R.id.deal_arrow_left);
            // The first page hides its left arrow and the last hides its right; with one deal both
            // are hidden. The click handlers repeat the same bounds checks.
            if (selectedDeal == 0){
                leftArrow.setVisibility(View.INVISIBLE);
            }
            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedDeal != 0){
                        dealPager.setCurrentItem(selectedDeal - 1);
                    }
                }
            });

            Fontastic rightArrow = (Fontastic)dealLayout.findViewById(R.id.deal_arrow_right);
            if (selectedDeal == dealCount - 1){
                rightArrow.setVisibility(View.INVISIBLE);
            }
            rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedDeal != (dealCount - 1)){
                        dealPager.setCurrentItem(selectedDeal + 1);
                    }
                }
            });
            dealTitle = (TextView) dealLayout.findViewById(R.id.dealTitle);
            dealTitle.setText(deals[i].getName());

            TextView doenText = (TextView) dealLayout.findViewById(R.id.doenText);
            doenText.setText(getLanguageString(UALanguage.UALang.home_deal_button_purchase));

            LinearLayout doenL = (LinearLayout) dealLayout.findViewById(R.id.doenDeal);
            // A held voucher with the same deal uid marks the button as purchased: it is dimmed
            // and its text greyed. Before Honeycomb, views have no alpha property, so the
            // background drawable's alpha is lowered to 60 of 255 instead.
            if (purchasedDealsUVAD != null){
                boolean match = false;
                int homeVoucherCount = purchasedDealsUVAD.length;
                for (int index = 0; index < homeVoucherCount; index++) {
                    if (deals[selectedDeal].getUid().equals(purchasedDealsUVAD[index].getDeal_uid())){
                        match = true;
                        break;
                    }
                }

                if (match){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        doenL.setAlpha(0.6f);
                    } else {
                        doenL.getBackground().setAlpha(60);
                    }

                    doenL.setClickable(false);
                    doenText.setTextColor(getResources().getColor(R.color.border_dark_grey));
                }
            }

            // The handler repeats the voucher check at click time, so a purchased deal never
            // reaches doen whatever the layout's clickable state.
            doenL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean match = false;
                    if (purchasedDealsUVAD != null) {
                        int homeVoucherCount = purchasedDealsUVAD.length;
                        for (int index = 0; index < homeVoucherCount; index++) {
                            if (deals[selectedDeal].getUid().equals(purchasedDealsUVAD[index].getDeal_uid())) {
                                match = true;
                                break;
                            }
                        }
                    }
                    if (!match) {
                        doen(deals[selectedDeal]);
                    }
                }
            });

            // The position is stored as the tag and read back when each listener is created, so
            // both the share area and its icon share the deal at index i.
            final LinearLayout shareL = (LinearLayout) dealLayout.findViewById(R.id.shareDeal);
            shareL.setTag(i);
            shareL.setOnClickListener(new View.OnClickListener() {
                final int position = (int) shareL.getTag();

                @Override
                public void onClick(View v) {
                    share(position);
                }
            });

            Fontastic shareTXT = (Fontastic) dealLayout.findViewById(R.id.shareDealIcon);
            shareTXT.setOnClickListener(new View.OnClickListener() {
                final int position = (int) shareL.getTag();

                @Override
                public void onClick(View v) {
                    share(position);
                }
            });

            dealList.put(i, dealLayout);
        }

        // Only the first deal image is loaded here, resized to 300 by 400; the others load when
        // the indicator reports their page selected. This relies on deals holding at least one
        // item.
        Picasso.with(getActivity()).load(deals[0].getImagePort()).resize(300, 400).into(((ImageView) dealList.get(0).findViewById(R.id.dealImage)));
        // Timers start only after dealList is filled, because each timer looks up its fields in
        // the layout at its index.
        setCountDownTimer();
        dealAdapter = new DealAdapter(getActivity(), dealList);
        dealPager.setAdapter(dealAdapter);
        // The indicator is only set up for two or more pages.
        if (dealList != null && dealList.size() > 1) {
            setPagerIndicator();
        }
    }

    private void setPagerIndicator() {
        dealIndicator = (CirclePageIndicator) rootView.findViewById(R.id.dealPagerIndicator);
        // Binds the indicator to the pager, starting at page 0. The indicator then passes page
        // changes on to its listener.
        dealIndicator.setViewPager(dealPager, 0);
        final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        dealIndicator.setOnPageChangeListener(listener);
        dealIndicator.setSnap(true);
        dealIndicator.setPageColor(getResources().getColor(R.color.highlight));
        dealIndicator.setFillColor(getResources().getColor(R.color.white));
        dealIndicator.setRadius(8);
        dealIndicator.setStrokeColor(Color.TRANSPARENT);
        // This listener is attached last. On each selected page it loads that deal's portrait
        // image into the page's layout, so a later page's image appears once that page has been
        // selected.
        dealIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                Picasso.with(getActivity()).load(deals[page].getImagePort()).resize(300, 400).into(((ImageView) dealList.get(page)
                        .findViewById(R.id.dealImage)));
            }
        });
    }

    private void setCountDownTimer() {
        cTimer = new CountDownTimer[dealCount];
        for (int i = 0; i < dealCount; i++) {
            final int index = i;
            final Fontastic tvDay = (Fontastic) dealList.get(index).findViewById(R.id.doenDateDay);
            final Fontastic tvHour = (Fontastic) dealList.get(index).findViewById(R.id.doenDateHour);
            final Fontastic tvMin = (Fontastic) dealList.get(index).findViewById(R.id.doenDateMin);
            // Deal end times are in seconds, so they are scaled to milliseconds before the current
            // time is subtracted; ticks arrive once a minute.
            cTimer[i] = new CountDownTimer(deals[i].getEnd() * 1000L - System.currentTimeMillis(), 60000) {
                public void onTick(long millisUntilFinished) {
                    // Remaining time is recomputed from the end time rather than from
                    // millisUntilFinished, then cut by integer division into whole minutes, hours
                    // and days. Example: 90061 seconds left gives 1501 minutes, 25 hours and 1
                    // day, shown as 01, 01 and 01.
                    long millis = (deals[index].getEnd() * 1000L) - System.currentTimeMillis();
                    long left = millis / 1000;
                    left = left / 60;
                    long hourLeft = left / 60;
                    long days = hourLeft / 24;
                    String sDays;
                    String sHours;
                    String sMinutes;

                    // Each field is zero-padded to two digits when below ten; days wrap at 365,
                    // hours at 24 and minutes at 60.
                    if (days % 365 <= 9) {
                        sDays = "0" + (days % 365);
                    } else {
                        sDays = "" + (days % 365);
                    }

                    if (hourLeft % 24 <= 9) {
                        sHours = "0" + (hourLeft % 24);
                    } else {
                        sHours = "" + (hourLeft % 24);
                    }

                    if (left % 60 <= 9) {
                        sMinutes = "0" + left % 60;
                    } else {
                        sMinutes = "" + left % 60;
                    }

                    tvDay.setText(sDays);
                    tvHour.setText(sHours);
                    tvMin.setText(sMinutes);
                }

                public void onFinish() {
                    // When a deal ends, its page is removed through the adapter and the adapter is
                    // told its data changed.
                    dealAdapter.destroyItem((ViewGroup)dealList.get(index), index, null);
                    dealAdapter.notifyDataSetChanged();
                }
            }.start();
        }
    }

    /**
     * The timers hold this unit's views, so they stop with them. onCreateView starts new ones.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cTimer is null when no deals were set up, for example when the count was zero.
        if (cTimer != null) {
            for (CountDownTimer timer : cTimer) {
                timer.cancel();
            }
        }
    }

    public void checkClientcardRegistration() {
        // Expects the arguments bundle to be set. The two puts write back values the bundle
        // already holds, so the same content is forwarded to the agreement screen.
        Bundle bundle = getArguments();
        if (bundle.containsKey("homeToClient") && bundle.getBoolean("homeToClient")) {
            bundle.putBoolean("homeToClient", true);
            bundle.putParcelable("dealItem", bundle.getParcelable("dealItem"));
            navigateTo(new FragDealAgreement(), bundle, false);
        }
    }

    public void doen(ModelDealItem selectedDeal) {
        // Outside demo mode the chosen deal is passed to the agreement screen under the dealItem
        // key; in demo mode an alert takes its place.
        if (!isDemo()) {
            Bundle b = new Bundle();
            b.putParcelable("dealItem", selectedDeal);
            navigateTo(new FragDealAgreement(), b, true);
        } else {
            displayAlert(getLanguageString(UALanguage.UALang.demo_alert_functionality_error_title_label),
                    getLanguageString(UALanguage.UALang.demo_alert_functionality_error_text_label));
        }
    }

    public void share(final int position) {
        if (!isDemo()) {
            // The order of this array fixes the item indices checked below: 0 email, 1 Facebook, 2
            // Twitter, 3 cancel.
            final CharSequence[] shareOptions = {getLanguageString(UALanguage.UALang.home_deal_alert_share_email),
                    getLanguageString(UALanguage.UALang.home_deal_alert_share_facebook),
                    getLanguageString(UALanguage.UALang.home_deal_alert_share_twitter),
                    getLanguageString(UALanguage.UALang.home_deal_alert_share_cancel)};

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setItems(shareOptions, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int pos) {
                    ModelDealItem curDeal = deals[position];
                    String proxy = UAModel.getInstance(getActivity()).getProxyUrl();
                    String appName = getString(R.string.app_name);
                    // The price uses the default locale's separators with two fixed decimals: 12.5
                    // gives 12.50, or 12,50 in a locale with a decimal comma, and 0.5 gives .50
                    // because the integer digits are optional.
                    DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
                    decimalFormat.applyPattern("###.00");
                    String price = decimalFormat.format(curDeal.getPrice());


                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
                    // The end time is scaled from seconds to milliseconds before it is formatted
                    // as day, month and two-digit year.
                    String endDate = dateFormat.format(curDeal.getEnd() * 1000L);

                    if (pos == 0) {

                        String subject = language.getStringWithPlaceholder(UALanguage.UALang.home_deal_share_email_subject,
                                new String[]{appName, curDeal.getName(), price});
                        // Placeholders are filled in array order: app name, deal name, price,
                        // description, end date and proxy URL.
                        String description = language.getStringWithPlaceholder(UALanguage.UALang.home_deal_share_email_text,
                                new String[]{appName, curDeal.getName(), price, curDeal.getDescription(), endDate, proxy});
                        EmailShare sharer = new EmailShare(getActivity());
                        UALogger.log(TAG, "starting to share");
                        sharer.shareFromUrl(curDeal.getImagePort(), "plain/html", subject, description, null);
                    }
                    if (pos == 1) {
                        new FacebookShare(getActivity()).shareWithImageFromUrl(language.getStringWithPlaceholder(UALanguage.UALang.home_deal_share_facebook_title,
                                new String[]{curDeal.getName(), price}),
                                language.getStringWithPlaceholder(UALanguage.UALang.home_deal_share_facebook_text, new String[]{endDate}),
                                curDeal.getName(), curDeal.getImagePort(), proxy);
                    }
                    if (pos == 2) {
                        StringBuilder shareBuilder = new StringBuilder();
                        shareBuilder.append(language.getStringWithPlaceholder(UALanguage.UALang.home_deal_share_twitter, new String[]{curDeal.getName(), price, endDate}));
                        // The proxy URL follows the text after one space.
                        shareBuilder.append(" " + proxy);

                        new TwitterShare(getActivity()).shareWithImageFromUrl(shareBuilder.toString(), curDeal.getImagePort());
                    }
                    if (pos == 3) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } else {
            displayAlert(getLanguageString(UALanguage.UALang.demo_alert_functionality_error_title_label),
                    getLanguageString(UALanguage.UALang.demo_alert_functionality_error_text_label));
        }
    }

    // Method to size the ribbon and position it correctly on the screen
    private void setRibbon() {
        // The screen height is taken in dp and converted back to pixels. The offset is a fraction
        // of that height, and the ribbon is a tenth of the screen tall with a fiftieth as top and
        // bottom padding. Example: 640 dp at density 3 gives 1920 px; an offset of 0.5 gives 960
        // px, padding 38 and height 192.
        float height = getScreenHeight();
        final int screenHeight = convertDpToPixels(height);

        float offsetInDp = (float) (height * homeModel.getRibbonOffset());
        int offset = convertDpToPixels(offsetInDp);
        int padding = screenHeight / 50;

        ColorSchemeModel color = UAModel.getInstance(rootView.getContext()).getColorSchemeModel();

        ImageView ribbonLogo = (ImageView) rootView.findViewById(R.id.homeRibbonImage);
        // Demo mode loads the logo from the resource model's URL; otherwise the bundled logo
        // drawable is used. Both are fitted inside 300 by 300.
        if(isDemo()){
            Picasso.with(getActivity()).load(resourceModel.getLogoUrl()).resize(300, 300).centerInside().into(ribbonLogo);
        } else {
            Picasso.with(getActivity()).load(R.drawable.logo).resize(300, 300).centerInside().into(ribbonLogo);
        }

        ribbonWrapper = (RelativeLayout) rootView.findViewById(R.id.homeRibbonWrapper);
        ribbonWrapper.setPadding(0, padding, 0, padding);

        int[] rgbaArray = color.getSplashBGColourAsRGBA();
        // When no RGBA split of the splash colour is available, the plain splash colour is used
        // and the ribbon alpha is ignored.
        if (rgbaArray != null) {
            // Ribbon alpha is scaled to 0-255, so an alpha of 1.0 gives 255 and 0.5 gives 127.
            int ribbonBG = Color.argb((int) (homeModel.getRibbonAlpha() * 255), rgbaArray[0], rgbaArray[1], rgbaArray[2]);
            ribbonWrapper.setBackgroundColor(ribbonBG);
        } else
            ribbonWrapper.setBackgroundColor(color.getSplashBGColour());

        ribbonWrapper.getLayoutParams().height = screenHeight / 10;
        RelativeLayout.LayoutParams ribbonLayout = (RelativeLayout.LayoutParams) ribbonWrapper.getLayoutParams();
        // The top margin is the offset minus the ribbon height, so the ribbon's bottom edge sits
        // at the offset; in the example above, 960 - 192 = 768.
        ribbonLayout.setMargins(0, offset - (screenHeight / 10), 0, 0);
        ribbonWrapper.setLayoutParams(ribbonLayout);

        ribbonWrapper.setVisibility(View.VISIBLE);
    }

    private float getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Converts pixel height to dp using the logical density, the one convertDpToPixels scales
        // back by. Example: 1920 px at density 3 gives 640.
        return metrics.heightPixels / metrics.density;
    }

    private int convertDpToPixels(float dp) {
        // Multiplies dp by the display density of the resources, so 640 dp at density 3 gives
        // 1920; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    public boolean isDemo() {
        // Demo mode holds when the app_uid string resource has no characters; doen, share and
        // setRibbon branch on this.
        return getResources().getString(R.string.app_uid).isEmpty();
    }

    /**
     * Simple dialog
     */
    private void displayAlert(String title, String response_message){
        // Built on the root view's context, with one button, labelled from the language strings,
        // that only dismisses the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(rootView.getContext());

        // Set Dialog Title
        alertDialog.setTitle(title);

        // Set Dialog Message
        alertDialog.setMessage(response_message);

        alertDialog.setPositiveButton(getLanguageString(UALanguage.UALang.demo_alert_functionality_error_button_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Show Alert Message
        alertDialog.show();
    }
}
