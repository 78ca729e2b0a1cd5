/*
 * A two-choice menu entry whose selection animates a sliding sprite over several paint calls.
 * onLeft and onRight only switch between index 0 and 1 and set a direction flag. paint draws fixed
 * flag frames at the row's centre, then moves slideOffset by one per call between 10 and 14 and
 * swaps frames at each end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SelectPlayerItem extends MenuItem {
  public int selectedIndex = 0;
  public boolean collapsing = false;
  public boolean expanding = false;
  public int frameIndex = 4;
  public int cursorFrame = 9;
  public int slideOffset = 10;

  public SelectPlayerItem(final String name) {
    super(name);

    // The item is 176 wide, and paint draws everything at x 88, its middle.
    width = 176;
    height = Screen.boldSmallAlt.getHeight() + 4 + Preloader.getInstance().flags.getFrameHeight(selectedIndex) + 4;

    Localizer.loadCountries();
  }

  public final boolean onLeft() {
    if (selectedIndex == 1) {
      selectedIndex = 0;
      collapsing = true;
      expanding = false;
      cursorFrame = 7;
    }

    return true;
  }

  public final boolean onRight() {
    if (selectedIndex == 0) {
      selectedIndex = 1;
      expanding = true;
      collapsing = false;
      frameIndex = 3;
    }

    return true;
  }

  public final String getSelectedLabel() {
    return Localizer.getCountryCode(selectedIndex);
  }

  public final String getOtherLabel() {
    // (index + 1) % 2 gives the other of the two choices.
    return Localizer.getCountryCode((selectedIndex + 1) % 2);
  }

  public final void paint(final Graphics g, final boolean highlighted) {
    Preloader p = Preloader.getInstance();
    Draw.setFont(g, Screen.boldSmallAlt);

    SpriteSheet sheet = p.flags;

    // Draw the localized text
    Draw.drawText(g, 0x888888, 0xFF4900, Localizer.getText("MENU_SELECTPLAYER"), 88,
        p.titleImage.getHeight() + 2, Graphics.HCENTER | Graphics.TOP, 32);

    sheet.drawFrame(g, 2, 88, 104);
    sheet.drawFrame(g, 6, 88, 104);
    sheet.drawFrame(g, frameIndex, 88, 104);
    sheet.drawFrame(g, cursorFrame, 88, 104);

    // State changes after the frames above are drawn, so the changes show on the next paint.
    // Expanding from 10 takes four paints to reach 14, where cursorFrame becomes 8. Collapsing
    // reverses this and restores frameIndex 4 at 10.
    if (expanding) {
      frameIndex = 5;
      slideOffset++;
      expanding = slideOffset < 14;

      if (slideOffset == 14) {
        cursorFrame = 8;
        slideOffset = 14;
      }
    }

    if (collapsing) {
      cursorFrame = 9;
      slideOffset--;
      collapsing = slideOffset > 10;

      if (slideOffset == 10) {
        frameIndex = 4;
        slideOffset = 10;
      }
    }

    if (slideOffset >= 10 && slideOffset <= 14) {
      sheet.drawFrame(g, slideOffset, 88, 104);
    }
  }
}
