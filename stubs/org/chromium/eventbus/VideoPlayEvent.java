// Stand-in for the content shell's org.chromium.eventbus.VideoPlayEvent: posted on the EventBus when a
// video in a page is played; url is the video's source (see content_shell.Shell).
package org.chromium.eventbus;

public class VideoPlayEvent {

    public String url;

    public VideoPlayEvent(String url) {
        this.url = url;
    }
}
