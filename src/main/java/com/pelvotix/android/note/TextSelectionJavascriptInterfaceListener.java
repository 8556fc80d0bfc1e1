package com.pelvotix.android.note;

/**
 * This interface needs to be implemented by any class which wraps a custom
 * {@link android.webkit.WebViewClient} which contains a
 * {@link TextSelectionJavascriptInterface}. Please see
 * {@link TextSelectionJavascriptInterface} for more information.
 */
public interface TextSelectionJavascriptInterfaceListener {

    /**
     * Called when the width of the content within the {@link android.webkit.WebView} is required to be returned for
     * purposes of layout.
     *
     * @param tsjiContentWidth the total width of the entire page.
     */
    public void tsjiSetContentWidth(float tsjiContentWidth);

    /**
     * Called when text selection mode should start.
     */
    public void tsjiStartSelectionMode();

    /**
     * Called when a text selection change has occurred.
     */
    public void tsjiSelectionChanged(String text, String handleLeft, String handleRight, String handleLookup);

    /**
     * Called when there is a JavaScript error that needs to be logged or reported.
     *
     * @param error the error message intended for out-of-band reporting.
     */
    public void tsjiJSError(String error);

    /**
     * Called when text selection mode needs to be ended.
     */
    public void tsjiEndSelectionMode();
}
