/*
 * Text-entry menu item typed on a phone keypad, with bit 1 of inputFlags marking that editing is
 * on. In modes 0 and 2, repeated presses of one digit key cycle through that key's letters. A
 * different key, a confirm, or a pause of more than a second noticed by paint commits the pending
 * letter. Mode 1 appends digits at once, and mode 2 shows committed text as asterisks. onSelect
 * and onConfirm turn editing on and off, while onCancel and onClear delete while editing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class NameItem extends MenuItem {
	public int inputFlags = 0;
	public int maskMode = 0;
	private StringBuffer input = null;
	private int maxLength = 0;
	/**
	 * lastKey and charIndex together hold the pending multi-tap letter; -1 in either means none is
	 * pending.
	 */
	private int lastKey = -1;
	private int charIndex = -1;
	private boolean cursorVisible = true;
	private long lastKeyTime = 0;
	private long blinkTime = 0;

	/**
	 * Indexed by key digit; each string lists the characters that successive presses of that key
	 * cycle through.
	 */
	private static final String[] multiTapKeys = new String[]{" 0", "-1", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"};
	private static final String[] digitKeys = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

	public NameItem(String label, int mode, int maxLen) {
		super(label);
		width = Screen.plainSmall.stringWidth("0000000000000");
		height = Screen.plainSmall.getHeight() + 6;
		maskMode = mode;
		input = new StringBuffer(maxLen);
		maxLength = maxLen;
	}

	/**
	 * The replacement buffer is not capped at maxLength, which only limits appends in
	 * commitPendingChar, and any pending letter is kept.
	 */
	public final void setText(String newText) {
		if (newText == null || newText.length() <= 0) {
			input.setLength(0);
		} else {
			input = new StringBuffer(newText);
		}
	}

	public final String getText() {
		commitPendingChar();
		// An empty field yields null, not "".
		if (input == null || input.length() <= 0) {
			return null;
		}
		return input.toString();
	}

	private void commitPendingChar() {
		if (lastKey < 0 || charIndex < 0) {
			return;
		}
		// At maxLength the pending letter is dropped but still cleared.
		if (input.length() < maxLength) {
			switch (maskMode) {
			case 0:
			case 2:
				input.append(multiTapKeys[lastKey].charAt(charIndex));
				break;
			case 1:
				input.append(digitKeys[lastKey].charAt(charIndex));
				break;
			default:
				break;
			}
		}
		lastKey = -1;
		charIndex = -1;
	}

	private void deleteChar() {
		// With a letter pending, only that letter is discarded and committed text is untouched.
		if (lastKey < 0 || charIndex < 0) {
			if (input.length() <= 0) {
				return;
			}
			input.setLength(input.length() - 1);
			return;
		}
		lastKey = -1;
		charIndex = -1;
	}

	@Override
	public final boolean onUp() {
		return (inputFlags & 1) != 0;
	}

	@Override
	public final boolean onDown() {
		return (inputFlags & 1) != 0;
	}

	@Override
	public final boolean onKeyPressed(int keyCode) {
		if ((inputFlags & 1) == 0) {
			return false;
		}
		switch (maskMode) {
		case 0:
		case 2:
			// keyCode is expected as a digit 0..9. Example: key 2 pressed three times gives A, B,
			// C; the fourth press gives '2' and the fifth wraps to 'A'.
			if (keyCode == lastKey) {
				charIndex++;
				if (charIndex >= multiTapKeys[lastKey].length()) {
					charIndex = 0;
				}
			} else {
				commitPendingChar();
				lastKey = keyCode;
				charIndex = 0;
			}
			break;
		case 1:
			// Digits need no cycling, so the pending digit is committed at once.
			lastKey = keyCode;
			charIndex = 0;
			commitPendingChar();
			break;
		default:
			break;
		}
		// paint reads this time to commit a pending letter after 1000 ms without a key.
		lastKeyTime = System.currentTimeMillis();
		return true;
	}

	@Override
	public final boolean onSelect(boolean confirm) {
		// The first select starts editing. While editing, only confirm=true ends it, and -2 clears
		// bit 1.
		if ((inputFlags & 1) == 0) {
			inputFlags |= 1;
		} else if (confirm) {
			commitPendingChar();
			inputFlags &= -2;
		}
		return true;
	}

	@Override
	public final boolean onClear() {
		// Calling this deletes a character while editing, because onCancel does.
		return onCancel();
	}

	@Override
	public final boolean onConfirm() {
		if ((inputFlags & 1) == 0) {
			inputFlags |= 1;
		} else {
			commitPendingChar();
			inputFlags &= -2;
		}
		return true;
	}

	@Override
	public final boolean onCancel() {
		if ((inputFlags & 1) == 0) {
			return false;
		}
		deleteChar();
		return true;
	}

	@Override
	public final void paint(Graphics g, boolean isSelected) {
		boolean textActive;
		// The timed commit runs only when the item is painted.
		if (System.currentTimeMillis() > lastKeyTime + 1000L) {
			commitPendingChar();
			lastKeyTime = System.currentTimeMillis();
		}
		if (System.currentTimeMillis() > blinkTime + 250L) {
			blinkTime = System.currentTimeMillis();
			// The cursor flips every 250 ms. While it is visible, a pending letter is shown in its
			// place instead of the bar.
			cursorVisible = !cursorVisible;
		}
		int drawX = x;
		int drawY = y + ((height - Screen.plainSmall.getHeight()) >> 1) + 1;
		Draw.setFont(g, Screen.plainSmall);
		// The box top is drawY minus the font height, filled black at alpha 160.
		Draw.fillQuad(g, drawX, drawY - Screen.plainSmall.getHeight(), width, height, 160, 0);
		Draw.setColor(g, isSelected ? 0xFF4900 : 8421504);
		g.drawRect(drawX, drawY - Screen.plainSmall.getHeight(), width, height);
		String displayText = input.toString();
		textActive = false;
		if (isSelected && (inputFlags & 1) != 0) {
			textActive = true;
			if (displayText == null || displayText.length() <= 0) {
				displayText = "";
			} else if (maskMode == 2) {
				displayText = "";
				for (int i = 0; i < input.length(); i++) {
					displayText = displayText + '*';
				}
			}
			if (cursorVisible) {
				if (lastKey >= 0 && charIndex >= 0) {
					switch (maskMode) {
					case 0:
					case 2:
						displayText = displayText + multiTapKeys[lastKey].charAt(charIndex);
						break;
					case 1:
						displayText = displayText + digitKeys[lastKey].charAt(charIndex);
						break;
					default:
						break;
					}
				} else {
					displayText = displayText + '|';
				}
			}
		} else {
			if (displayText == null || displayText.length() <= 0) {
				// An empty field that is not being edited shows the item's localized label as a
				// placeholder.
				displayText = Localizer.getText(text);
			} else if (maskMode == 2) {
				displayText = "";
				for (int i = 0; i < input.length(); i++) {
					displayText = displayText + '*';
				}
			}
		}
		// Outline mode -1 means only the fill color is drawn.
		Draw.drawText(g, 8947848, textActive ? 0xFF4900 : 0xFFFFFF, displayText, x + 5, drawY, Graphics.BOTTOM | Graphics.LEFT, -1);
	}
}
