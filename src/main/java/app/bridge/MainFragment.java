/*
 * Hosts the MainView and links it to the Android side. onCreateView registers RPC map handlers on
 * the view by name. They pass "WebBrowse", "WebView" and "DeleteCookie" requests to the attached
 * BillingCallback, open an input dialog, show or hide the inline TextInputView, and flag captures
 * on the renderer. A one-shot global layout listener centers and sizes the view, makes it visible
 * and sets layoutReady. Lifecycle callbacks send "Activate" and "Deactivate" to the view, schedule
 * or cancel its frames, and keep the fullscreen UI flags applied.
 */
package app.bridge;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.square_enix.android_googleplay.deepinsanity.R;

import java.util.HashMap;

import app.events.GameRenderer;
import app.events.ScreenshotListener;
import app.events.ViewSendTask;
import app.storage.SettingsHolder;
import app.events.ViewReportTask;
import jp.co.mellenex.abyss.MainView;
import jp.co.mellenex.abyss.TextInputView;
import jp.co.mellenex.fw.RPC;

public class MainFragment extends Fragment implements WindowFocusListener
{
    public boolean layoutReady = false; // Used for first update layout detection.

    /**
     * Set from the host activity in onAttach when it implements BillingCallback, and cleared in
     * onDetach. The WebBrowse, WebView and DeleteCookie handlers do nothing while it is null.
     */
    public BillingCallback listener = null;
    /**
     * Created in onCreate and cleared in onDestroy. The Capture handler hands it to the view
     * before each capture request.
     */
    public ScreenshotListener captureListener = null;

    /**
     * Sends text as an "AppendText" message under the key "text". Nothing is sent when the
     * fragment has no view.
     */
    public final void appendText(String text)
    {
        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("text", text);

        final MainView mainView = getMainView();
        if(mainView != null)
        {
            mainView.queueEvent(new ViewReportTask(mainView, "AppendText", resultMap));
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // onAttach(Activity) is deprecated from API 23.
        // From API 23, onAttach(Context) below makes the same assignment, so this overload acts
        // only on older versions, where the platform calls just this one.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            return;

        if(activity instanceof BillingCallback)
            listener = (BillingCallback) activity;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        if(context instanceof BillingCallback)
            listener = (BillingCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Each fragment instance gets a fresh SettingsHolder as its capture listener. Resetting
        // layoutReady makes onViewCreated install the layout listener again.
        this.captureListener = new SettingsHolder("Abyss");
        this.layoutReady = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        final MainView mainView = (MainView) rootView.findViewById(R.id.mainView);
        // Handlers are registered only when the layout holds the MainView. They read listener and
        // captureListener when called, not when registered.
        if(mainView != null)
        {
            // Passes url, scheme_url and package_name to listener.openUrl; absent keys arrive as
            // null.
            mainView.addMapListener("WebBrowse", new RPC.MapListener()
            {
                @Override
                public void onMap(HashMap<String, String> data)
                {
                    if(listener != null)
                    {
                        // URL, SchemeURL, PackageName.
                        final String URL = data.get("url");
                        final String schemeURL = data.get("scheme_url");
                        final String packageName = data.get("package_name");
                        listener.openUrl(URL, schemeURL, packageName);
                    }
                }
            });

            mainView.addMapListener("WebView", new RPC.MapListener()
            {
                @Override
                public void onMap(HashMap<String, String> data)
                {
                    if(listener != null)
                    {
                        final String method = data.get("method");
                        final String URL = data.get("url");
                        final String queryString = data.get("data");

                        // Arguments go in the order method, data, url, which differs from the
                        // order they are read.
                        listener.openWebView(method, queryString, URL);
                    }
                }
            });

            mainView.addMapListener("DeleteCookie", new RPC.MapListener()
            {
                @Override
                public void onMap(HashMap<String, String> data)
                {
                    // size must be present and numeric, or parseInt throws NumberFormatException.
                    // A size of 0 returns without calling listener.
                    final int size = Integer.parseInt(data.get("size"));
                    if(size == 0)
                        return;

                    if(listener != null)
                        listener.deleteCookie();
                }
            });

            mainView.addMapListener("ShowTextInput", new RPC.MapListener()
            {
                @Override
                public void onMap(HashMap<String, String> data)
                {
                    // show input edit text dialog.
                    final FragmentManager fm = getFragmentManager();
                    // getFragmentManager returns null while the fragment is not attached, so the
                    // request is dropped then.
                    if(fm == null)
                        return;

                    // The "input_edit_text" tag keeps at most one input dialog; a request while
                    // one exists is ignored.
                    if(fm.findFragmentByTag("input_edit_text") == null)
                    {
                        final Bundle args = new Bundle();

                        if(data.containsKey("text"))
                            args.putString("text", data.get("text"));

                        // length, lines and mode are parsed as ints and throw
                        // NumberFormatException when not numeric. Absent keys are left out of the
                        // dialog arguments.
                        if(data.containsKey("length"))
                            args.putInt("length", Integer.parseInt(data.get("length")));

                        if(data.containsKey("lines"))
                            args.putInt("lines", Integer.parseInt(data.get("lines")));

                        if(data.containsKey("mode"))
                            args.putInt("mode", Integer.parseInt(data.get("mode")));

                        DialogFragment newFragment = new InputEditTextDialog();
                        newFragment.setArguments(args);
                        newFragment.show(fm, "input_edit_text");
                    }
                }
            });

            mainView.addMapListener("ShowKeyboard", new RPC.MapListener()
            {
                @Override
                public void onMap(HashMap<String, String> data)
                {
                    final Activity activity = getActivity();
                    if(activity == null)
                        return;

                    // The input method service is only checked for presence; nothing below uses
                    // it.
                    final Object inputMethodService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputMethodService == null)
                        return;

                    final EditText inputView = getInputView(MainFragment.this);
                    if(inputView != null)
                    {
                        // Clearing first means the inline field starts empty each time it is
                        // shown.
                        inputView.getText().clear();
                        inputView.setVisibility(View.VISIBLE);
                        inputView.requestFocus();
                    }
                }
            });

            mainView.addMapListener("HideKeyboard", new RPC.MapListener()
            {
                @Override
                public void onMap(HashMap<String, String> data)
                {
                    final Activity activity = getActivity();
                    if(activity == null)
                        return;

                    final Object inputMethodService = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputMethodService == null)
                        return;

                    // Focus moves back to the main view before the input field is hidden.
                    final MainView mainView = getMainView();
                    if(mainView != null)
                        mainView.requestFocus();

                    final EditText inputView = getInputView(MainFragment.this);
                    if(inputView != null)
                        inputView.setVisibility(View.INVISIBLE);
                }
            });

            mainView.addMapListener("Capture", new RPC.MapListener()
            {
                @Override
                public void onMap(HashMap<String, String> data)
                {
                    // Requests without a "save" key are ignored. A value of "true" sets
                    // screenshotsEnabled; any other value clears it.
                    if(data.containsKey("save"))
                    {
                        final boolean enableSave = "true".equals(data.get("save"));

                        final MainView mainView = getMainView();
                        if(mainView == null)
                            return;

                        // The listener is attached and the save flag set before captureRequested,
                        // so both are in place whenever the renderer acts on the request.
                        mainView.setCaptureListener(captureListener);

                        final GameRenderer renderer = mainView.renderer;
                        if(renderer == null)
                            return;

                        renderer.screenshotsEnabled = enableSave;
                        renderer.captureRequested = true;
                    }
                }
            });
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Runs only until the listener below has fired once. After that, layoutReady stays true
        // until onCreate resets it, even if a new view is created.
        if(this.layoutReady == false)
        {
            // Support window layout and event listener.
            RelativeLayout mainLayout = (RelativeLayout) getActivity().findViewById(R.id.relativelayout1);
            if(mainLayout != null)
            {
                // The listener fires after a layout pass, when sizes are known. It removes itself
                // at the end, so it runs only once.
                mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout()
                    {
                        // Update mainview size.
                        do
                        {
                            // The do/while(false) lets a missing piece skip the sizing with break
                            // while still reaching the cleanup after the loop.
                            MainView mainView = getMainView();
                            if(mainView == null)
                                break;

                            RelativeLayout mainLayout = (RelativeLayout) getActivity().findViewById(R.id.relativelayout1);

                            // Immersive sticky fullscreen.
                            mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                            // The UI flags are applied even when the layout lookup fails; only the
                            // resizing needs mainLayout.
                            if(mainLayout == null)
                                break;

                            final Display display = getActivity().getWindowManager().getDefaultDisplay();
                            final Point displaySize = new Point(0, 0);
                            // getRealSize reports the whole display, including areas that system
                            // bars would cover, which suits the fullscreen flags just set.
                            display.getRealSize(displaySize);

                            final int displayWidth = displaySize.x;
                            final int displayHeight = displaySize.y;
                            final RelativeLayout.LayoutParams glParams = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
                            if(glParams != null)
                            {
                                // Update mainView layout.
                                {
                                    Point mainSize = new Point();

                                    // Display no wider than 16:9: fit a 16:9 area to the width.
                                    if(displayHeight * 16 >= displayWidth * 9)
                                    {
                                        // Example for 1920x1200: 1200*16=19200 >= 1920*9=17280, so
                                        // y=(int)(0.5625*1920+0.5)=1080 and x=1920. The margins
                                        // below then come to 60 above and below.
                                        mainSize.y = (int) (0.5625f /* 9:16 */ * displayWidth + 0.5f);
                                        mainSize.x = displayWidth;
                                    }
                                    else // Wider display: fill it, up to 19.5:9.
                                    {
                                        // 2.1666667 is 19.5/9. For 2400x1080, 1080*19.5=21060 <
                                        // 2400*9=21600, so x=(int)(2.1666667*1080+0.5)=2340,
                                        // y=1080, and each side margin is 30.
                                        float mainAspectRatio = 2.1666667f;
                                        if(displayHeight * 19.5f < displayWidth * 9)
                                            mainSize.x = (int) (mainAspectRatio * displayHeight + 0.5f);
                                        else
                                            mainSize.x = displayWidth;

                                        mainSize.y = displayHeight;
                                    }

                                    // Adding 0.5 before the int cast rounds to the nearest pixel.
                                    // Equal margins on opposite sides keep the area centered.
                                    final int marginX = (int) ((displayWidth - mainSize.x) / 2.0f + 0.5f);
                                    final int marginY = (int) ((displayHeight - mainSize.y) / 2.0f + 0.5f);
                                    glParams.setMargins(marginX, marginY, marginX, marginY);
                                    mainView.setLayoutParams(glParams);
                                }
                            }

                            // now show gl_view.
                            mainView.setVisibility(View.VISIBLE);
                        }
                        while(false);

                        // Set even when sizing was skipped, so onPause treats the layout as done
                        // and onViewCreated will not install the listener again.
                        layoutReady = true;
                        RelativeLayout mainLayout = (RelativeLayout) getActivity().findViewById(R.id.relativelayout1);
                        if(mainLayout != null)
                            mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Listeners are attached on every start; the key and editor listeners replace any set
        // before.
        View fragmentView = this.getView();
        TextInputView inputView = null;
        if(fragmentView != null)
            inputView = (TextInputView) fragmentView.findViewById(R.id.editText);

        if(inputView != null)
        {
            inputView.setOnKeyListener(new InputKeyListener(this));
            inputView.setOnEditorActionListener(new EditorActionListener(this));
            inputView.setOnEventListener(new TextInputEventListener(this));

            // Setup default inputType mode: text class, visible password variation, no suggestions.
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            inputView.setImeOptions(EditorInfo.IME_FLAG_FORCE_ASCII);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        final MainView mainView = getMainView();
        if(mainView != null)
        {
            // Activate is queued before frames are scheduled, and it is sent on every resume, even
            // before the first layout.
            mainView.queueEvent(new ViewSendTask(mainView, "Activate"));
            mainView.scheduleFrames();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        do
        {
            // Before the first layout pass, pausing neither sends Deactivate nor cancels
            // frameFuture.
            if(this.layoutReady == false)
                break;

            final MainView mainView = getMainView();
            if(mainView == null)
                break;

            mainView.queueEvent(new ViewSendTask(mainView, "Deactivate"));
            mainView.frameFuture.cancel(true);
        }
        while(false);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        final MainView mainView = getMainView();
        if(mainView != null)
        {
            // Only the ShowTextInput entries leave the view's listener maps; the other handlers
            // set in onCreateView stay registered.
            mainView.mapListeners.remove("ShowTextInput");
            mainView.binaryListeners.remove("ShowTextInput");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The next onCreate builds a new SettingsHolder, so none is held between destroy and
        // create.
        this.captureListener = null;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        // With the activity reference gone, the handlers that need listener ignore requests after
        // detach.
        this.listener = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        final MainView mainView = getMainView();
        // Each time the window regains focus, the same UI flags as in the layout listener are
        // applied again; losing focus changes nothing.
        if(mainView != null && hasFocus)
        {
            getMainView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Looks the view up on every call instead of caching it. It returns null before onCreateView
     * and after onDestroyView, which is why every caller checks for null.
     */
    public final MainView getMainView()
    {
        final View fragmentView = this.getView();
        if(fragmentView != null)
            return (MainView) fragmentView.findViewById(R.id.mainView);

        return null;
    }

    /**
     * Static counterpart of getMainView for the editText view; ShowKeyboard and HideKeyboard use
     * the result as an EditText.
     */
    public static TextInputView getInputView(MainFragment fragment)
    {
        final View fragmentView = fragment.getView();
        if(fragmentView != null)
            return (TextInputView) fragmentView.findViewById(R.id.editText);

        return null;
    }
}
