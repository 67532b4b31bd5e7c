package unnamed;

import com.veldator.mbubbles.MBubblesMIDlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class BubbleWheelScreen extends BaseScreen {
	private boolean active = false;
	private MBubblesMIDlet midlet;
	private int phase = 0;
	private boolean expanding = true;
	private boolean forward = true;
	private boolean animating = true;
	private byte direction = 1;
	private int dx = 0;
	private int dy = 0;
	public byte wheelIndex = 0;
	private byte state = 1;
	private long lastTick = System.currentTimeMillis();
	private byte step = 0;
	private byte lastStep = -1;
	private static final int[] wheelOffsets = new int[]{20, 19, 11, 15};
	public KeyState keyState;

	public BubbleWheelScreen(MBubblesMIDlet midlet) {
		this.active = true;
		this.midlet = midlet;
	}

	public final void reset() {
		this.keyState = new KeyState(KeyState.DEFAULT_MODE);
		this.dx = 0;
		this.dy = 36;
		this.phase = -35;
	}

	public final void paint(Graphics graphics) {
		clipToScreen(graphics);
		if(!this.active) {
			this.drawLoading(graphics);
		} else {
			graphics.translate(66, 110);
			int x = 0;
			int y = 0;
			switch(this.step) {
			case 0:
				x = this.direction * this.dx;
				y = -this.dy;
				break;
			case 1:
				x = this.direction * this.dy;
				y = -this.dx;
				break;
			case 2:
				x = this.direction * this.dy;
				y = this.dx;
				break;
			case 3:
				x = this.direction * this.dx;
				y = this.dy;
				break;
			case 4:
				x = this.direction * -this.dx;
				y = this.dy;
				break;
			case 5:
				x = this.direction * -this.dy;
				y = this.dx;
				break;
			case 6:
				x = this.direction * -this.dy;
				y = -this.dx;
				break;
			case 7:
				x = this.direction * -this.dx;
				y = -this.dy;
			}

			graphics.drawImage(this.midlet.selectionBackdrop.image, -graphics.getTranslateX(), -graphics.getTranslateY(), 0);
			graphics.drawImage(this.midlet.selectionTitle.image, -graphics.getTranslateX() + 21, -graphics.getTranslateY() + 14, 0);
			if(this.animating) {
				graphics.drawImage(this.midlet.playerImages[this.wheelIndex].image, 70 - wheelOffsets[this.wheelIndex] - 66, -19, 0);
				graphics.drawImage(this.midlet.selectionBall.image, -18, -55, 0);
			}

			graphics.drawImage(this.midlet.menuImages[0].image, x - 12, y - 12, 0);
			graphics.drawImage(this.midlet.menuImages[1].image, -y - 12, x - 12, 0);
			graphics.drawImage(this.midlet.menuImages[2].image, -x - 12, -y - 12, 0);
			graphics.drawImage(this.midlet.menuImages[3].image, y - 12, -x - 12, 0);
			graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
			clipToScreen(graphics);
			this.midlet.menuActor.drawFrame(graphics, 0);
		}
	}

	public final void waitIdle() {
		this.animating = false;

		while(this.step == this.lastStep || this.step % 2 != 0) {
			if(System.currentTimeMillis() - this.lastTick > 10L) {
				this.advance();
				this.lastTick = System.currentTimeMillis();
				this.repaint();
				canvas.serviceRepaints();
			}
		}

		this.animating = true;
	}

	private void stepBackward() {
		if(this.wheelIndex > 0) {
			this.wheelIndex = (byte)((this.wheelIndex - 1) % 4);
		} else {
			this.wheelIndex = 3;
		}

		if(!this.forward) {
			this.forward = true;
			this.direction = 1;
			this.step = (byte)((7 - (this.step - 1)) % 8);
		}

	}

	private void stepForward() {
		this.wheelIndex = (byte)((this.wheelIndex + 1) % 4);
		if(this.forward) {
			this.forward = false;
			this.direction = -1;
			this.step = (byte)((7 - (this.step - 1)) % 8);
		}

	}

	// Midpoint-circle walk of radius 36; each step covers one octant.
	public final void advance() {
		if(this.phase < 0) {
			if(this.expanding) {
				this.phase += 2 * this.dx + 3;
				++this.dx;
			} else {
				this.phase -= 2 * (this.dx - this.dy) + 5;
				--this.dx;
				++this.dy;
			}
		} else if(this.expanding) {
			this.phase += 2 * (this.dx - this.dy) + 5;
			++this.dx;
			--this.dy;
		} else {
			this.phase -= 2 * this.dx + 3;
			--this.dx;
		}

		if(this.dy <= this.dx && this.step % 2 == 0) {
			this.expanding = false;
			if(this.step < 7) {
				++this.step;
			} else {
				this.step = 0;
			}
		} else if(this.dx <= 0) {
			this.dx = 0;
			this.dy = 36;
			this.phase = -35;
			this.expanding = true;
			if(this.step < 7) {
				++this.step;
			} else {
				this.step = 0;
			}
		}

	}

	public final void keyPressed(int keyCode) {
		if(this.active && this.animating) {
			this.keyState.press(keyCode);
			switch(this.keyState.nextKey()) {
			case '\0':
				this.active = false;
				break;
			case '\u0002':
			case '5':
				this.active = false;
				break;
			case '\u0003':
			case '2':
			case '4':
				this.stepForward();
				this.lastStep = this.step;
				this.state = 2;
				break;
			case '\u0004':
			case '6':
			case '8':
				this.stepBackward();
				this.lastStep = this.step;
				this.state = 2;
				break;
			}

			this.keyState.reset();
		}
	}

	public final void runLoop() {
		try {
			while(this.active) {
				switch(this.state) {
				case 1:
					this.repaint();
					canvas.serviceRepaints();
					this.state = 0;
					break;
				case 2:
					this.waitIdle();
					this.repaint();
					canvas.serviceRepaints();
					this.state = 0;
				}

				Thread.sleep(25L);
			}
		} catch (InterruptedException ignored) {
			;
		}

		this.repaint();
		canvas.serviceRepaints();
	}

	private void drawLoading(Graphics graphics) {
		clipToScreen(graphics);
		BitmapFont font = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), -256);
		font.drawAligned("LOADING", graphics, 0, ScreenConfig.screenHeight / 2, ScreenConfig.screenWidth, 2);
	}
}
