package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Graphics state preservation. 
 * It allows to set/reset current clipping rectangle
 * and fonts and colors. 
 */
public final class GraphicsState {
  /**
   * Stack of saved states. Every save() must be paired with a restore(), innermost first.
   */
  private static Vector /* of GraphicsState */stateStack = new Vector(8);
  private int clipX;
  private int clipY;
  private int clipWidth;
  private int clipHeight;
  private Font font;
  private int color;

  /** Construct a new GraphicsState */
  private GraphicsState() {
    ;
  }

  /**
   * Stores current graphics state. Every subsequent call to restore will
   * restore this state. It uses a stack approach.
   * 
   * @param aGraphics
   *          the graphics context
   */
  public static void save(Graphics aGraphics) {
    GraphicsState state = capture(aGraphics);
    stateStack.addElement(state);
  }

  /**
   * Restores the most recently stored state and removes it from the stack.
   * 
   * @param aGraphics
   *          the graphics context
   */
  public static void restore(Graphics aGraphics) {
    // Vector.lastElement throws NoSuchElementException if nothing was saved. The state is applied
    // before it is popped.
    GraphicsState state = (GraphicsState)stateStack.lastElement();
    state.apply(aGraphics);
    stateStack.removeElementAt(stateStack.size() - 1);
  }

  /**
   * Peeks without popping, so it needs a prior save() just as restore() does.
   */
  public static GraphicsState current() {
    return (GraphicsState)stateStack.lastElement();
  }

  /**
   * Creates a new state. It collects the
   * information from the supplied graphics object.
   * 
   * @param aGraphics
   *          the graphics context
   */
  private static GraphicsState capture(Graphics aGraphics) {
    GraphicsState state = new GraphicsState();

    state.clipX = aGraphics.getClipX();
    state.clipY = aGraphics.getClipY();
    state.clipWidth = aGraphics.getClipWidth();
    state.clipHeight = aGraphics.getClipHeight();
    state.color = aGraphics.getColor();
    state.font = aGraphics.getFont();

    return state;
  }

  /**
   * Applies the state to the supplied graphics object.
   * 
   * @param aGraphics
   *          the graphics context
   */
  private void apply(Graphics aGraphics) {
    aGraphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
    aGraphics.setColor(this.color);
    aGraphics.setFont(this.font);
  }

  /**
   * Intersects a rectangle with the clipping rectangle stored in this state
   * and sets the result as the clip of the supplied graphics object.
   * 
   * @return false if the intersection is empty and the clip was left unchanged
   */
  public final boolean intersectClip(Graphics g, int x, int y, int width, int height) {
    int x1 = x > this.clipX ? x : clipX;
    int y1 = y > this.clipY ? y : clipY;
    int newWidth = x + width > this.clipX + this.clipWidth ? this.clipX
        + this.clipWidth - x : width;
    int newHeight = y + height > this.clipY + this.clipHeight ? this.clipY
        + this.clipHeight - y : height;

    // The start was moved right to clipX, so the width loses the part left of the stored clip.
    if (x < this.clipX) {
      newWidth -= this.clipX - x;
    }

    if (y < this.clipY) {
      newHeight -= this.clipY - y;
    }

    if (newWidth > 0 && newHeight > 0) {
      g.setClip(x1, y1, newWidth, newHeight);
      return true;
    } else {
      return false;
    }
  }
}
