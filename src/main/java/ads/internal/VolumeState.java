/*
 * Lazily created shared holder for a volume level, which starts at 0.0, and references to video
 * and media controllers.
 */
package ads.internal;

 public final class VolumeState {
     public static VolumeState instance;
     public float volume = 0.0f;
     public VideoController videoController;
     public MediaController mediaListener;

     /**
      * The first call creates and stores the instance; every later call returns that same object.
      */
     public static VolumeState getInstance() {
        
        if (instance != null) {
            return instance;
        }
        
        return instance = new VolumeState();
     }
}
