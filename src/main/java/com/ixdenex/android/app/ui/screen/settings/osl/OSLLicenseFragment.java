/*
 * Shows one library's name and its license text, loaded from an app asset into a WebView.
 * createPresenter reads the library_name argument. setupView uses that name for the title label
 * and to pick the asset file, HTML-escapes each line and wraps the text in a pre block before
 * loading it. Back presses and the back icon both go to the presenter.
 */
package com.ixdenex.android.app.ui.screen.settings.osl;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdenex.android.R;
import app.ui.annotation.ScreenLayout;
import com.ixdenex.android.platform.presentation.ui.view.fragment.BaseMvpFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

@ScreenLayout(resourceLayout = R.layout.screen_osl_detail)
public class OSLLicenseFragment extends BaseMvpFragment<OSLLicenseView, OSLLicensePresenter> implements OSLLicenseView {

    @BindView(R.id.label_library)
    public TextView labelLibrary;

    @BindView(R.id.message_license)
    public WebView messageLicense;

    public String libraryName;

    /**
     * Leaves libraryName unchanged when there are no arguments or no library_name key.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("library_name")) {
                libraryName = arguments.getString("library_name");
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        mvpPresenter.navigateBack();
        return true;
    }

    @OnClick(R.id.icon_action_back)
    public void onBackClicked() {
        mvpPresenter.navigateBack();
    }

    @Override
    public OSLLicensePresenter createPresenter() {
        // Arguments are read before the presenter is built, so libraryName is already filled in
        // for a later setupView.
        readArguments();
        return new OSLLicensePresenter(getNavigator());
    }

    @Override
    public OSLLicenseView setupView() {
        labelLibrary.setText(libraryName);
        StringBuilder buf = new StringBuilder();
        buf.append("<html>");
        buf.append("<body>");
        buf.append("<pre>");
        try {
            // Only spaces become hyphens, so a name such as "Foo Bar" maps to the asset
            // osl/Foo-Bar_license.txt, with case and other characters kept.
            String name = libraryName.replace(" ", "-");
            String fileName = "osl/" + name + "_license.txt";
            InputStream json = getActivity().getAssets().open(fileName);
            BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                // License text is plain text, so markup characters are escaped
                buf.append(TextUtils.htmlEncode(line));
                // readLine strips the line break, so it is added back here, and the pre element
                // keeps those breaks in the rendered page.
                buf.append("\n");
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        buf.append("</pre>");
        buf.append("</body>");
        buf.append("</html>");
        String data = buf.toString();
        messageLicense.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        messageLicense.loadData(data, "text/html", "UTF-8");
        return this;
    }
}
