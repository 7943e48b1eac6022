package com.fenvano.deeppicart;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvano.deeppicart.imaging.BitmapLoader;
import com.fenvano.deeppicart.services.ServiceSetup;
import com.fenvano.deeppicart.util.Globals;
import com.fenvano.deeppicart.util.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSaveActivity extends AppCompatActivity {
    /**
     * Toolbar background color and icon/text color, read once from the intent extras in
     * readIntentExtras.
     */
    private int toolbarColor, toolbarWidgetColor;
    private String toolbarTitle, imagePath;
    private List<ResolveInfo> shareTargets;
    /**
     * Package names already taken as preferred. reorderShareTargets uses it to skip them when
     * appending the rest, then sets it to null.
     */
    private List<String> preferredPackages;
    /**
     * Preferred targets in priority order, followed by the remaining targets. Its contents are
     * copied into shareTargets, then it is cleared and set to null.
     */
    private List<ResolveInfo> preferredInfos;

    //share the image with the given app
    private void shareWith(ResolveInfo targetInfo) {
        try {
            ActivityInfo activity = targetInfo.activityInfo;
            // The intent is pinned to the chosen activity by both class name and component, then
            // wrapped in a chooser. The image travels as a file Uri in EXTRA_STREAM.
            ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.setClassName(activity.packageName, activity.name);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            shareIntent.setComponent(name);
            startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception ex) {

        }
    }

    //to reorder share app list
    private void collectPreferredTargets(String pkgName) {
        // Matching is by substring, so one fragment can select several packages, and each match is
        // appended, so the order of calls sets priority. For example, a fragment that matches two
        // installed packages adds both, in the order the package manager listed them.
        for (int i = 0; i < shareTargets.size(); i++) {
            ResolveInfo targetInfo = shareTargets.get(i);
            String currentPkgName = targetInfo.activityInfo.packageName;

            if (currentPkgName.contains(pkgName)) {
                preferredPackages.add(currentPkgName);
                preferredInfos.add(targetInfo);
            }
        }
    }

    //get extas data for toolbar in ucrop library
    @SuppressLint("PrivateResource")
    private void readIntentExtras(Intent intent) {
        // Each extra falls back to a UCrop library color resource when the intent does not carry
        // it.
        toolbarColor = intent.getIntExtra("com.yalantis.ucrop.ToolbarColor",
                ContextCompat.getColor(this, R.color.ucrop_color_toolbar));
        toolbarWidgetColor = intent.getIntExtra("com.yalantis.ucrop.UcropToolbarWidgetColor",
                ContextCompat.getColor(this, R.color.ucrop_color_toolbar_widget));
        toolbarTitle = intent.getStringExtra("com.yalantis.ucrop.UcropToolbarTitleText");
        // An absent or empty title extra falls back to the savephoto string.
        toolbarTitle = !TextUtils.isEmpty(toolbarTitle) ? toolbarTitle : getResources().getString(R.string.savephoto);
        // setupToolbar reads the three fields just set, so it must run after them.
        setupToolbar();
    }

    //set up toolbar colors, title typeface and close icon
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        toolbar.setTitleTextColor(toolbarWidgetColor);
        final TextView toolbarTitleTextView = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTextView.setTextColor(toolbarWidgetColor);
        toolbarTitleTextView.setText(toolbarTitle);
        //set typeface for toolbar title
        toolbarTitleTextView.setTypeface(Typeface.createFromAsset(getAssets(), Globals.fontPath));
        // mutate gives this drawable its own state, so the color filter does not tint other users
        // of the same resource.
        Drawable toolbarCancelDrawable = ContextCompat.getDrawable(this, R.drawable.ucrop_ic_cross).mutate();
        toolbarCancelDrawable.setColorFilter(toolbarWidgetColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(toolbarCancelDrawable);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is drawn by the toolbar_title TextView, so the action bar's own title is
            // hidden to avoid showing it twice.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    //to reorder the preferred package name
    private void reorderShareTargets() {
        // Appends every target whose package was not already taken as preferred, keeping the
        // package manager's order, so preferredInfos becomes the full list with preferred apps
        // first. For example, targets [A, B, C] with C preferred become [C, A, B].
        for (int i = 0; i < shareTargets.size(); i++) {
            ResolveInfo targetInfo = shareTargets.get(i);
            String currentPkgName = targetInfo.activityInfo.packageName;
            if (!preferredPackages.contains(currentPkgName)) {
                preferredInfos.add(targetInfo);
            }
        }
        shareTargets.clear();
        shareTargets.addAll(preferredInfos);
        preferredPackages.clear();
        preferredInfos.clear();
        // With both helper lists set to null, collectPreferredTargets and this method can run only
        // once per onCreate, after the lists are created.
        preferredPackages = null;
        preferredInfos = null;
    }

    //onclreate method all execute here
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photosave);

        ServiceSetup.init(this);
        ServiceSetup.prepare(getApplicationContext());

        Intent intent = getIntent();
        readIntentExtras(intent);

        //get screen width and calc image size
        int width = ScreenUtil.screenWidth(this);
        // The thumbnail is a square one third of the screen width, for example 360 px on a screen
        // 1080 px wide.
        int splash_size = width / 3;
        int margin = ScreenUtil.dpToPx(this, 10f);

        //Load typeface
        Typeface robotolight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        //Set image
        ImageView ivsharephoto = findViewById(R.id.ivsharephoto);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(splash_size, splash_size);
        params.addRule(RelativeLayout.BELOW, R.id.toolbar);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.setMargins(0, margin, 0, 0);
        ivsharephoto.setLayoutParams(params);

        // The data Uri's path is used directly as a file path, and the same path is later shared
        // as a file Uri.
        File imgFile = new File(intent.getData().getPath());
        imagePath = imgFile.getAbsolutePath();
        int[] fstWidthHeight = {720, 720};
        ivsharephoto.setImageBitmap(BitmapLoader.decode(this, fstWidthHeight, imagePath));
        TextView tvshare = findViewById(R.id.tvshare);
        tvshare.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

        //for preffered package name
        final PackageManager packageManager = getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        // The returned list is the starting order before preferred apps are moved forward.
        shareTargets = packageManager.queryIntentActivities(shareIntent, 0);

        preferredPackages = new ArrayList<String>();
        preferredInfos = new ArrayList<ResolveInfo>();

        // The order of these calls is the order of the slots on screen, so apps matching the first
        // fragment that has any match take slot one.
        collectPreferredTargets("facebook.katana");
        collectPreferredTargets("instagram.android");
        collectPreferredTargets("facebook.orca");
        collectPreferredTargets("snapchat.android");
        collectPreferredTargets("whatsapp");
        collectPreferredTargets("pinterest");
        collectPreferredTargets("twitter.android");
        collectPreferredTargets("naver.line.android");
        collectPreferredTargets("viber.voip");
        collectPreferredTargets("linkedin.android");
        collectPreferredTargets("android.imoim");

        reorderShareTargets();


        // Each slot is filled only when the list has enough entries. With fewer targets, the
        // remaining slots keep their layout defaults and get no click listener.
        if (shareTargets.size() > 0) {
            ImageView ivshare1 = findViewById(R.id.ivshare1);
            TextView tvshare1 = findViewById(R.id.tvshare1);
            final ResolveInfo shareTarget = shareTargets.get(0);
            //Load Image
            ivshare1.setImageDrawable(shareTarget.loadIcon(packageManager));
            tvshare1.setText(shareTarget.loadLabel(packageManager));
            tvshare1.setTypeface(robotolight);
            ivshare1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareWith(shareTarget);
                }
            });
        }

        if (shareTargets.size() > 1) {
            ImageView ivshare2 = findViewById(R.id.ivshare2);
            TextView tvshare2 = findViewById(R.id.tvshare2);
            final ResolveInfo secondTarget = shareTargets.get(1);
            ivshare2.setImageDrawable(secondTarget.loadIcon(packageManager));
            tvshare2.setText(secondTarget.loadLabel(packageManager));
            tvshare2.setTypeface(robotolight);
            ivshare2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareWith(secondTarget);
                }
            });
        }

        if (shareTargets.size() > 2) {
            ImageView ivshare3 = findViewById(R.id.ivshare3);
            TextView tvshare3 = findViewById(R.id.tvshare3);
            final ResolveInfo thirdTarget = shareTargets.get(2);
            ivshare3.setImageDrawable(thirdTarget.loadIcon(packageManager));
            tvshare3.setText(thirdTarget.loadLabel(packageManager));
            tvshare3.setTypeface(robotolight);
            ivshare3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareWith(thirdTarget);
                }
            });
        }


        //for all share apps
        ImageView ivsharemore = findViewById(R.id.ivsharemore);
        TextView tvsharemore = findViewById(R.id.tvsharemore);
        tvsharemore.setTypeface(robotolight);
        ivsharemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));

                    Intent chooser = Intent.createChooser(shareIntent, "Share");
                    // Unlike the three slots, the chooser lists every target, and it is launched
                    // with FLAG_ACTIVITY_NEW_TASK.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(chooser);
                } catch (Exception e) {
                }
            }
        });

    }

    //to go backword use toolbar home button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's tinted cross navigation icon arrives as android.R.id.home and acts as
        // back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
