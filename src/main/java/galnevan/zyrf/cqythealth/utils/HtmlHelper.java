/*
 * Builds HTML strings for showing a video in a WebView. One method returns a full page with a
 * video element that points at the given URL, using a stylesheet and poster image from the app's
 * assets. The other returns a separate style block that sets a black body background.
 */
package galnevan.zyrf.cqythealth.utils;

/**
 * 构建css 与html5combo
 */
public class HtmlHelper {



    /**
     * 获取头部
     *
     * @return
     */
    public static String getWebViewHead(String videoUrl, int width, int height) {
        StringBuffer html = new StringBuffer();
        html.append("<!DOCTYPE html>");
        html.append("<html>");
        html.append("<head lang=\"en\"> ");
        html.append(" <meta name=\"viewport\"\n" +
                "          content=\"width=device-width, maximum-scale=1, minimum-scale=1, user-scale=0\">");
        html.append(" <link rel=\"stylesheet\" href=\"file:///android_asset/MiranaVideo.css\" type=\"text/css\">");
        html.append("</head> ");
        html.append("<body> ");
        html.append("<div class=\"miranavideo-js-box\">");

        // The inline 100% width and height size the video to its container box, and controls turns
        // on the player's own buttons.
        html.append("<video" +" style=\"width:100%;height:100%;\" "+" controls poster=\"file:///android_asset/videoicon.png\"> ");
        html.append(" <source src=");
        // videoUrl is written as given, with no quotes or escaping, so it must not contain spaces
        // or a > character.
        html.append(videoUrl);
        html.append("> ");
        html.append("</video> ");
        html.append("</div>");
        html.append("</body> ");
        html.append("</html>");

        return html.toString();

    }

    /**
     * 获取样式
     *
     * @return
     */
    public static String getCssStyle() {
        // Returns only a style element, and callers place it into a page themselves.
        StringBuffer css = new StringBuffer();
        css.append("<style type=\"text/css\" rel=\"stylesheet\"> ");
        css.append("body{ background: #000000;} ");
        css.append("</style> ");
        return css.toString();
    }


}
