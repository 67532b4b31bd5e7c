package unnamed;

import com.veldator.mbubbles.MBubblesMIDlet;

import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LogoScreen extends BaseScreen implements CommandListener {

    public Random random;
    public int filledCount;
    public int totalCells;
    public int cols;
    public int rows;
    public boolean[] filled;
    public int originX;
    public int originY;
    public int counter = 0;
    public Bitmap logoImage;
    public MBubblesMIDlet midlet;
    public Bitmap buffer;
    public Graphics bufferGraphics;
    public int lineX = 5;
    public int lineY = 5;
    public int lineOffset = 5;
    public int lineShift = 0;
    public int phase = 0;
    public int lastCell;
    private boolean running = true;
    private KeyState keyState = new KeyState(KeyState.LOGO_KEYS);

    public LogoScreen(MBubblesMIDlet midlet) {
        this.midlet = midlet;
    }

    public final void initLogo() {
        this.originX = 4;
        this.originY = 20;
        this.lastCell = 0;
        this.filledCount = 0;
        this.buffer = Bitmap.createSolid(ScreenConfig.screenWidth, ScreenConfig.screenHeight, 0);
        this.bufferGraphics = this.buffer.getGraphics();
        this.logoImage = ImageCache.getInstance().load("logo.png");
        // the logo is revealed in cells of 6x4 pixels
        this.cols = 1 + (this.logoImage.getWidth() / 6);
        this.rows = 1 + (this.logoImage.getHeight() / 4);
        this.totalCells = this.cols * this.rows;
        this.filled = new boolean[this.totalCells];
        this.random = new Random();

        for (int i = 0; i < this.totalCells; ++i) {
            this.filled[i] = false;
        }

        this.originX = (ScreenConfig.screenWidth - this.logoImage.getWidth()) / 2;
        this.originY = (ScreenConfig.screenHeight - this.logoImage.getHeight()) / 2;
        this.bufferGraphics.setColor(0xFF000000);
        this.bufferGraphics.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        this.bufferGraphics.setColor(0xFFA05000);
        this.phase = 0;
    }

    public final void paint(Graphics g) {
        if (this.phase == 0) {
            if (this.counter >= this.cols - 1) {
                this.counter = 0;
                ++this.phase;
                return;
            }

            int x = this.originX + this.counter * 6 + 3;
            this.bufferGraphics.drawLine(x, this.originY, x, this.originY + this.logoImage.getHeight() - 1);
            g.drawImage(this.buffer.image, 0, 0, 0);
            this.counter++;
        } else if (this.phase == 1) {
            if (this.counter >= this.rows - 1) {
                this.counter = 0;
                ++this.phase;
                return;
            }

            int y = this.originY + (this.counter << 2) + 2;
            this.bufferGraphics.drawLine(this.originX, y, this.originX + this.logoImage.getWidth() - 1, y);
            g.drawImage(this.buffer.image, 0, 0, 0);
            this.counter++;
        } else if (this.phase == 2) {
            int cellIndex;
            if ((cellIndex = this.pickRandomCell()) == -1) {
                g.setColor(0xFF000000);
                g.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
                g.drawImage(this.logoImage.image, this.originX, this.originY, 0);
                ++this.phase;
                return;
            }

            int i = 0;
            int cellX = 0;
            int cellY = 0;

            while (cellIndex != -1 && i < 10) {
                cellX = this.originX + cellIndex % this.cols * 6;
                cellY = this.originY + (cellIndex / this.cols << 2);
                this.bufferGraphics.setClip(cellX, cellY, 6, 4);
                this.bufferGraphics.drawImage(this.logoImage.image, this.originX, this.originY, 0);
                ++i;
                if (i < 5) {
                    cellIndex = this.pickRandomCell();
                }
            }

            g.drawImage(this.buffer.image, 0, 0, 0);
            this.lineOffset = 5;
            this.counter++;
            if (this.counter % 2 < 1) {
                this.lineOffset = 5;
                this.lineX = 0;
            } else {
                this.lineOffset = -5;
                this.lineX = ScreenConfig.screenWidth - 1;
            }

            g.setColor(0xFFFF8040);
            g.drawLine(this.lineX + this.lineOffset, this.lineY - this.lineShift, cellX, cellY);
            g.setColor(0xFFC05A00);
            g.drawLine(this.lineX, this.lineY, cellX, cellY);
            g.setColor(0xFFFF8000);
            g.drawLine(this.lineX, this.lineY + 5, cellX, cellY);
        } else if (this.phase == 3) {
            g.setColor(0xFF000000);
            g.fillRect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
            g.drawImage(this.logoImage.image, this.originX, this.originY, 0);
            Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
            String loadingText = "LOADING";
            g.setFont(font);
            g.setColor(0xFFFF8000);
            g.drawString(loadingText, (ScreenConfig.screenWidth - font.stringWidth(loadingText)) / 2, ScreenConfig.screenHeight - 20, 0);
            ++this.phase;
        } else if (this.phase == 4) {
            this.running = false;
        }

    }

    public final void commandAction(Command command, Displayable displayable) {
    }

    public final int pickRandomCell() {
        if (this.filledCount >= this.totalCells - 1) {
            return -1;
        }

        int cellIndex;
        cellIndex = 300 + this.lastCell + this.random.nextInt() % 300;

        while (cellIndex >= this.totalCells) {
            cellIndex -= this.totalCells;
        }

        // advance to the next cell that is not yet filled
        boolean occupied;
        for (occupied = true; occupied; occupied = this.filled[cellIndex]) {
            ++cellIndex;
            if (cellIndex >= this.totalCells - 1) {
                cellIndex = 0;
            }
        }

        this.filled[cellIndex] = true;
        ++this.filledCount;
        this.lastCell = cellIndex;
        return cellIndex;
    }

    public final void keyPressed(int key) {
        SlotTracker.getInstance().select(this.midlet.currentTrack, false, false);
        this.keyState.press(key);
        switch (this.keyState.nextKey()) {
            default:
                break;
            case '\u0001':
                this.phase = 3;
        }

    }

    public final void runLoop() {
        try {
            while (this.running) {
                this.repaint();
                canvas.serviceRepaints();
                Thread.sleep(60L);
            }
        } catch (InterruptedException e) {
        }

    }
}
