/*
 * A menu entry that steps through a fixed array of localized option keys with left and right. It
 * draws the label, the chosen option and arrow sprites on one line. The selection is clamped at
 * both ends and never wraps, and the arrow frames shown depend on whether it sits at either end.
 * The whole row's order flips when Localizer reports a language other than English.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class OptionItem extends MenuItem {
  public static final String onOffKeys[] = { "SYSTEM_OFF", "SYSTEM_ON" };
  public static final String languageKeys[] = { "SYSTEM_EN", "SYSTEM_AR" };
  /**
   * Index of the last languageKeys entry, which is 1 for the two keys shown.
   */
  public static int lastLanguageIndex = languageKeys.length - 1;

  public String options[] = null;
  /**
   * Starts at index 1, the second entry of the array passed in.
   */
  public int selectedOption = 1;

  public OptionItem(final String name, final String[] options) {
    super(name);

    height = Screen.plainSmall.getHeight();

    this.options = options;
  }

  public final boolean onLeft() {
    selectedOption--;

    // Clamped at 0 rather than wrapping, and the method returns true even when nothing changed.
    if (selectedOption < 0) {
      selectedOption = 0;
    }

    return true;
  }

  public final boolean onRight() {
    selectedOption++;

    if (selectedOption >= options.length) {
      selectedOption = options.length - 1;
    }

    return true;
  }

  /**
   * Paints the label, the selected option and the arrows around it; the
   * order is reversed when the current language is not English.
   */
  public final void paint(final Graphics g, final boolean highlighted) {
    String prefix = Localizer.getText(text) + ": ";
    String currentItem = Localizer.getText(options[selectedOption]);

    int posX = x;
    // The shift binds more loosely than the minus, so this is (height - fontHeight) / 2. With the
    // height set in the constructor it equals y.
    int posY = y + (height - Screen.plainSmall.getHeight() >> 1);

    int frameColor = highlighted ? 0xFF4900 : 0xFFFFFF;
    int anchor = highlighted ? 32 : -1;

    int leftArrow = 0;
    int rightArrow = 1;

    // At the first option frame 2 replaces the left arrow, and at the last option frame 3 replaces
    // the right one. With a single option only the left arrow changes, because of the else.
    if (selectedOption <= 0) {
      leftArrow = 2;
    } else if (selectedOption >= options.length - 1) {
      rightArrow = 3;
    }

    Draw.setFont(g, Screen.plainSmall);
    int textWidth = Screen.plainSmall.stringWidth(prefix);
    int optionWidth = Screen.plainSmall.stringWidth(currentItem);

    if (Localizer.isEnglish()) {
      Draw.drawText(g, 0x888888, frameColor, prefix, posX, posY, Graphics.LEFT | Graphics.BOTTOM,
          anchor);

      posX += textWidth;
      // Arrows are drawn at posY minus their frame height, so their bottoms line up with the
      // BOTTOM-anchored text.
      Preloader.getInstance().arrows.drawFrame(g, leftArrow, posX, posY - Preloader.getInstance().arrows.getFrameHeight(leftArrow));
      posX += Preloader.getInstance().arrows.getFrameWidth(leftArrow);

      Draw.drawText(g, 0x888888, frameColor, currentItem, posX, posY, Graphics.LEFT | Graphics.BOTTOM,
          anchor);

      posX += optionWidth;
      Preloader.getInstance().arrows.drawFrame(g, rightArrow, posX, posY - Preloader.getInstance().arrows.getFrameHeight(rightArrow));
    } else {
      // Right-to-left order: arrow, option, arrow, then the label, with posX advanced by each
      // piece's width.
      Preloader.getInstance().arrows.drawFrame(g, leftArrow, posX, posY - Preloader.getInstance().arrows.getFrameHeight(leftArrow));
      posX += Preloader.getInstance().arrows.getFrameWidth(leftArrow);

      Draw.drawText(g, 0x888888, frameColor, currentItem, posX, posY, Graphics.LEFT | Graphics.BOTTOM,
          anchor);

      posX += optionWidth;
      Preloader.getInstance().arrows.drawFrame(g, rightArrow, posX, posY - Preloader.getInstance().arrows.getFrameHeight(rightArrow));
      posX += Preloader.getInstance().arrows.getFrameWidth(rightArrow);

      Draw.drawText(g, 0x888888, frameColor, prefix, posX, posY, Graphics.LEFT | Graphics.BOTTOM,
          anchor);
    }

  }
}
