/*
 * Text page built from a localized string. The string is wrapped into lines, and each line becomes
 * a MenuItem. paintItems draws the lines inside the area given by frame 1 of the about sprite and
 * applies per-line style prefixes. Frame 0 of the same sprite is the title. The constructor leaves
 * item y positions unset, so rebuild runs before the page is shown. Cancel returns to parent,
 * which the creator sets.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextMenu extends BaseMenu {

	public TextMenu(String contents) {
		// Frame 1's anchor, its place in the atlas, doubles as the on-screen origin of the list,
		// and its size as the size of the list area.
		listLeft = Preloader.getInstance().about.frames[1].anchorX;
		listTop = Preloader.getInstance().about.frames[1].anchorY;
		width = Preloader.getInstance().about.getFrameWidth(1);
		listHeight = Preloader.getInstance().about.getFrameHeight(1);
		// Wrapping at width - 4 leaves the 2-pixel margin used when lines are drawn at listLeft + 2
		// or listLeft + width - 2.
		Vector lines = Localizer.wrapText("|"
				+ Localizer.getText(contents) + "|", width - 4,
				Screen.plainSmallAlt);
		for (int i = 0; i < lines.size(); i++) {
			MenuItem item = new MenuItem((String) lines.elementAt(i));
			item.width = width;
			item.height = Screen.plainSmallAlt.getHeight();

			items.addElement(item);
		}
	}

	public final void rebuild() {
		// Items stack with a 2-pixel gap. With listTop 40 and height 10, the lines sit at 40, 52
		// and 64.
		int y = listTop;
		for (int i = 0; i < items.size(); i++) {
			MenuItem m = (MenuItem) items.elementAt(i);
			m.y = y;
			y += m.height + 2;
		}
	}

	public final boolean onCancel() {
		if (super.onCancel())
			return true;

		Navigator.getInstance().show(parent);
		return true;
	}

	public final void paintTitle(Graphics g) {
		Preloader.getInstance().about.drawFrame(g, 0, 0, 0);
	}

	public final void paintSelectCommand(Graphics g) {
		Screen.drawCommands(g, "", "COMMAND_BACK");
	}

	public final void paintItems(Graphics g) {
		g.setClip(listLeft, listTop, width, listHeight);

		for (int i = 0; i < items.size(); i++) {
			MenuItem item = (MenuItem) items.elementAt(i);
			String text = item.text;
			boolean isBold = false, isCentered = false, isImage = false;
			Image image = Preloader.getInstance().mbcImage;

			// Lines may start with a three-character style prefix
			if (text.startsWith("~A~")) {
				isBold = true;
				isCentered = true;
			} else if (text.startsWith("~B~"))
				isBold = true;
			else if (text.startsWith("~C~"))
				isCentered = true;
			else if (text.startsWith("~L~")) {
				// The name after ~L~ selects MBC or MRD; any other name keeps mbcImage.
				text = text.substring(3).trim();
				isImage = true;

				if (text.equals("MBC"))
					image = Preloader.getInstance().mbcImage;
				else if (text.equals("MRD"))
					image = Preloader.getInstance().mrdImage;

				// Positions were fixed by rebuild, so this new height affects placement only if
				// rebuild runs again.
				item.height = image.getHeight() * 2;
			}

			// Removes the three-character prefix for the other styles; the ~L~ text was already
			// cut above.
			if (text.startsWith("~"))
				text = text.substring(3);

			Draw.setFont(g, isBold ? Screen.boldSmall
					: Screen.plainSmallAlt);

			// Centred text or images take priority. Otherwise Arabic text is right-aligned and
			// other text left-aligned, each using the 2-pixel margin that the wrap width allowed
			// for.
			if (isCentered)
				Draw.drawText(g, 4473924, 16746496, text,
						listLeft + (width >> 1), item.y, Graphics.HCENTER | Graphics.TOP, -1);
			else if (isImage)
				g.drawImage(image, listLeft + (width >> 1), item.y,
						Graphics.HCENTER | Graphics.TOP);
			else if (Localizer.isArabic())
				Draw.drawText(g, 4473924, 16746496, text,
						listLeft + width - 2, item.y, Graphics.RIGHT | Graphics.TOP, -1);
			else
				Draw.drawText(g, 4473924, 16746496, text,
						listLeft + 2, item.y, Graphics.LEFT | Graphics.TOP, -1);
		}
	}

	public final String toString() {
		return "[TextMenu]";
	}

}
