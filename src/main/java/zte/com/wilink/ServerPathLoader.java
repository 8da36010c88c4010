/*
 * Saves one link path for a given name, deriving the icon file from the suffix. For example,
 * suffix "2" gives a file name ending in "linkicon2.png" and the key "path2".
 */
package zte.com.wilink;

class ServerPathLoader implements Runnable {
    
    final LinkZoneApp app;
    final String name;
    final String suffix;
    
    ServerPathLoader(LinkZoneApp app, String name, String suffix) {
        this.app = app;
        this.name = name;
        this.suffix = suffix;
    }

    @Override
    public void run() {
        app.saveLinkPath(this.name, LinkZoneApp.EMPTY_STRING + "linkicon"
                + this.suffix + ".png", "path" + this.suffix);
    }
}
