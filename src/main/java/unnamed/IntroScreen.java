/*
 * Runs the start-up sequence as a scene driven by phase. Phase 0 asks whether to enable sound.
 * Next the operator image, and then the splash with the title, each slide down to the screen
 * centre, pause there and slide off below. Finally phase 6 loads settings and intro assets and
 * calls Main.loadNotify. Key handlers act only in phase 0, where either answer moves to phase 1.
 * tick advances screenY and phase, paint draws from the same two fields, and phases follow the
 * order 0, 1, 2, 3, 4, 6.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import jo.milllab.tashMatash.Main;

public final class IntroScreen extends Scene {
	/**
	 * Shared instance built lazily by getInstance; the constructor is public too, so other
	 * instances can still be made.
	 */
	private static IntroScreen instance = null;
    private Image operatorImage = null;
    private Image splashImage = null;
    private Image titleImage = null;
    private Image introImage = null;
    public byte phase = 0;
    /**
     * Vertical centre of the moving image. It starts at -208, a full screen height above the
     * visible area, and phases 1 and 3 ease it to 104, the middle row of the 208-pixel screen.
     */
    private int screenY = -208;

    public static IntroScreen getInstance() {
    	if (instance == null) {
    		instance = new IntroScreen();
    	}
    	return instance;
    }
    
    /**
     * Only the constructor loads the four images, and onHide drops them.
     */
    public IntroScreen() {
        this.operatorImage = ResourceLoader.loadImage("/operator.png");
        this.splashImage = ResourceLoader.loadImage("/splash.png");
        this.titleImage = ResourceLoader.loadImage("/title.png");
        this.introImage = ResourceLoader.loadImage("/intro.png");
    }
    
    private static void fillScreen(Graphics graphics, int color) {
        graphics.setColor(color);
        graphics.fillRect(0, 0, 176, 208);
    }

    /**
     * The argument is ignored, so fire behaves exactly like confirm.
     */
    public final boolean onFire(boolean confirm) {
        return onConfirm();
    }
    
    /**
     * Either answer leaves phase 0 only once; in later phases confirm and cancel are swallowed by
     * returning true.
     */
    public final boolean onConfirm() {
		switch (phase) {
        case 0:
            GameSettings.getInstance().soundLevel = 1;
            Sound.getInstance().play(2);
            phase = 1;
            break;
        default:
            break;
        }
        return true;
    }

    public final boolean onCancel() {
		switch (phase) {
        case 0:
            GameSettings.getInstance().soundLevel = 0;
            phase = 1;
            break;
        default:
            break;
        }
        return true;
    }

    public final long getDelay() {
        return 50L;
    }

    public final synchronized boolean onEnter() {
        return false;
    }

    public final synchronized boolean onShow() {
        return false;
    }

    public final synchronized void tick() {
		switch (phase)
		{
		  case 6:
		    try {
		    	// The stored settings load, but the sound level stays the one answered in phase 0.
		    	int soundLevel = GameSettings.getInstance().soundLevel;
		    	GameSettings.getInstance().loadSettings();
		    	GameSettings.getInstance().soundLevel = soundLevel;
				// Passing true makes the intro assets load on this thread, so this tick returns
				// only after they are in memory.
				Preloader.getInstance().startIntro(true);
		        // Both singletons are requested so that they are built before loadNotify runs.
		        Sound.getInstance();
		    	MainMenu.getInstance();
		    } catch (Exception ex) {
		    	ex.printStackTrace();
		    }
		    // Outside the try, so loadNotify is called even when loading threw.
		    Main.getInstance().loadNotify();
		    break;
		  case 1:
		  case 3:
		    if (this.screenY < 104)
		    {
		        // Eases in by a fifth of the remaining gap plus one, so each step is at least 1
		        // and never overshoots: from -208 the step is (312 + 5) / 5 = 63, giving -145.
		        this.screenY += (104 - this.screenY + 5) / 5;
		    }
		    else
		    {
		      try {
		        // tick is synchronized, so this one-second pause also holds the monitor that
		        // onHide, onEnter and onShow need.
		        Thread.sleep(1000L);
		      } catch (InterruptedException e) {
		      }
		      this.screenY = 104;

		      switch (phase) {
		    	case 1: 
		    		phase = 2;
		    	  		break;
		    	case 3: 
		    		phase = 4;
		    	  		break;
		      }
		    }
		    break;
		  case 2:
		  case 4:
		    // The image leaves once its centre is half a splash height below the bottom. Phase 2
		    // moves the operator image but uses the same splash-based bound.
		    if (this.screenY < 208 + this.splashImage.getHeight() / 2) {
		      // Accelerates with distance from the centre: at 104 the step is 5 / 5 = 1, and at
		      // 154 it is 55 / 5 = 11.
		      this.screenY += Math.abs(this.screenY - 104 + 5) / 5;
		    }
		    else {
		      // Two screen heights above the centre, so phase 3 starts with a first step of (520 +
		      // 5) / 5 = 105.
		      this.screenY = -416;
		      this.phase = (byte)(this.phase == 2 ? 3 : 6);
		    }
		    break;
		  case 0:
		    break;
		default:
			break;
		}

		repaintCurrent();
	}

  public final synchronized boolean onHide()
  {
    this.operatorImage = null;
    this.splashImage = null;
    this.titleImage = null;
    this.introImage = null;
    return false;
  }

  public final void paint(Graphics graphics)
  {
    switch (this.phase) {
    case 0:
      fillScreen(graphics, 0);
      graphics.drawImage(this.introImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
      Draw.drawText(graphics, 0, 16777215, Localizer.getText("SYSTEM_SOUND"), 88, 104, Graphics.HCENTER | Graphics.BASELINE, 14);

      Screen.drawCommands(graphics, "COMMAND_YES", "COMMAND_NO");
      break;
    case 1:
    case 2:
      graphics.setColor(0);
      graphics.fillRect(0, 0, 176, 208);
      graphics.drawImage(this.operatorImage, 88, this.screenY, Graphics.HCENTER | Graphics.VCENTER);
      break;
    case 3:
      graphics.setColor(0);
      graphics.fillRect(0, 0, 176, 208);
      graphics.drawImage(this.splashImage, 88, this.screenY, Graphics.HCENTER | Graphics.VCENTER);
      // The title keeps its top 96 pixels above the splash centre, so it arrives at y = 8 when the
      // splash reaches 104.
      graphics.drawImage(this.titleImage, 88, this.screenY - 104 + 8, Graphics.HCENTER | Graphics.TOP);
      break;
    case 4:
      graphics.setColor(0);
      graphics.fillRect(0, 0, 176, 208);
      // Phase 4 shows the intro image fixed behind the splash as it slides off. The title stays at
      // 8, where phase 3 left it.
      graphics.drawImage(this.introImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
      graphics.drawImage(this.splashImage, 88, this.screenY, Graphics.HCENTER | Graphics.VCENTER);
      graphics.drawImage(this.titleImage, 88, 8, Graphics.HCENTER | Graphics.TOP);
    }
  }
}
