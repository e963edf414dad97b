// Stand-in for the cross-promotion card SDK (not served here): the card's placement.
package sdk.ads;

public class AdCardParams {
    public final String area;
    public final String scene;

    private AdCardParams(String area, String scene) {
        this.area = area;
        this.scene = scene;
    }

    public static AdCardParams of(String area, String scene) {
        return new AdCardParams(area, scene);
    }
}
