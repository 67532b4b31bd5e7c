package unnamed;

import com.veldator.mbubbles.MBubblesMIDlet;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends BaseScreen {

    public static final int itemWidth = ScreenConfig.screenWidth + 13 - 20;

    public Vector items;
    public int selectedIndex;
    public int lastSelectedIndex;
    public KeyState keyState;
    private boolean active = false;
    public BitmapFont normalFont;
    public BitmapFont selectedFont;
    public MBubblesMIDlet midlet;
    public int menuId;
    public boolean[] itemSlidIn;
    public long[] itemTimes;
    public long lastSwitchTime;

    public MenuScreen(MBubblesMIDlet midlet, int menuId) {
        this.midlet = midlet;
        this.menuId = menuId;
        this.normalFont = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xFF660099);
        this.selectedFont = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xFFFFFF00);
        this.initItems();
        this.buildItems(menuId);
        this.active = true;
        this.itemSlidIn = new boolean[this.items.size()];
        this.itemTimes = new long[this.items.size()];
        long time = System.currentTimeMillis();
        this.lastSwitchTime = time;

        // stagger the slide-in start of each item by 200 ms
        for (int i = 0; i < this.itemSlidIn.length; ++i) {
            this.itemSlidIn[i] = true;
            this.itemTimes[i] = time;
            time += 200L;
        }

    }

    public final void buildItems(int menuId) {
        if (menuId == 0) {
            this.addItem("Start");
            this.addItem("Instructions");
            this.addItem("Options");
            this.addItem("Exit");
        } else if (menuId == 3) {
            this.addSoundItem();
            this.addItem("See Records");
            this.addItem("Credits");
            this.addItem("Back");
        } else if (menuId == 4) {
            this.addItem("New Game");
            this.addItem("Load Game");
        } else {
            this.addItem("Continue");
            this.addItem("Instructions");
            this.addSoundItem();
            this.addItem("Finish");
        }
    }

    public final void initItems() {
        this.selectedIndex = 0;
        this.lastSelectedIndex = 0;
        this.items = new Vector();
        this.keyState = new KeyState(KeyState.MENU_KEYS);
    }

    public final int addItem(String label) {
        return this.addItem(label, label);
    }

    public final int addItem(String label, String type) {
        this.items.addElement(label);
        return this.items.size() - 1;
    }

    public final void addSoundItem() {
        this.addItem("Sound ");
    }

    public final void paint(Graphics g) {
        if (!active) {
            drawLoading(g);
            return;
        }

        int y = 40;
        int index = 0;

        BaseScreen.clipToScreen(g);
        g.drawImage(midlet.menuBackdrop.image, 0, 0, 0);
        g.drawImage(midlet.menuTitle.image, 16, 7, 0);
        long time = System.currentTimeMillis();

        for (Enumeration elements = items.elements(); elements.hasMoreElements(); ++index) {
            String item = (String) elements.nextElement();
            BitmapFont font = normalFont;
            if (index == selectedIndex) {
                font = selectedFont;
            }

            // items slide horizontally at 300 px per second
            int xOffset = -116;
            if (itemSlidIn[index]) {
                if (time > itemTimes[index]) {
                    xOffset = -116;
                    xOffset += (int) ((time - itemTimes[index]) * 300L) / 1000;
                    if (xOffset > 0) {
                        xOffset = 0;
                    }
                }
            } else if (time > itemTimes[index]) {
                xOffset = -((int) ((time - itemTimes[index]) * 300L) / 1000);
                if (xOffset < -116) {
                    xOffset = -116;
                    itemSlidIn[index] = true;
                    itemTimes[index] = time;
                }
            }

            clipToScreen(g);
            Image ball = ((selectedIndex == index) ? midlet.zeroBall : midlet.twoBall).image;
            g.drawImage(ball, 15, y + 3, 0);
            g.setClip(30, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
            font.drawAligned(item, g, 10 + xOffset, y + 3, itemWidth, 2);
            y += 27;
        }

    }

    public final void keyPressed(int key) {
        if (this.active) {
            keyState.press(key);
            switch (keyState.nextKey()) {
                case '\u0003':
                case '\u0005':
                case '2':
                case '4':
                    --selectedIndex;
                    if (selectedIndex < 0) {
                        selectedIndex = items.size() - 1;
                    }
                    break;
                case '\u0000':
                case '\u0001':
                case '\u0002':
                case '5':
                    activateItem(selectedIndex);
                    break;
                case '\u0004':
                case '\u0006':
                case '6':
                case '8':
                    ++selectedIndex;
                    if (selectedIndex >= items.size()) {
                        selectedIndex = 0;
                    }
                    break;
                default:
                    break;
            }

            keyState.reset();
            if (lastSelectedIndex != selectedIndex) {
                itemSlidIn[selectedIndex] = true;
                long time = System.currentTimeMillis();
                if (time <= lastSwitchTime + 200L) {
                    time += 200L;
                }

                itemTimes[selectedIndex] = time;
                lastSwitchTime = time;
                lastSelectedIndex = selectedIndex;
            }

        }
    }

    public final void activateItem(int itemId) {
        if (this.menuId == 0) {
            switch (itemId) {
                default:
                    break;
                case 0:
                    this.midlet.gameState = 19;
                    this.active = false;
                    break;
                case 1:
                    this.midlet.gameState = 7;
                    this.active = false;
                    break;
                case 2:
                    this.midlet.mode = 3;
                    this.midlet.gameState = 2;
                    this.active = false;
                    break;
                case 3:
                    this.midlet.gameState = 9;
                    this.active = false;
            }
        } else if (this.menuId == 3) {
            switch (itemId) {
                default:
                    break;
                case 0:
                    break;
                case 1:
                    this.midlet.gameState = 5;
                    this.active = false;
                    break;
                case 2:
                    this.midlet.gameState = 6;
                    this.active = false;
                    break;
                case 3:
                    this.midlet.mode = 0;
                    this.midlet.gameState = 2;
                    this.active = false;
            }
        } else if (this.menuId == 4) {
            switch (itemId) {
                default:
                    break;
                case 0:
                    this.midlet.gameState = 10;
                    this.active = false;
                    break;
                case 1:
                    this.midlet.gameState = 18;
                    this.active = false;
            }
        } else {
            switch (itemId) {
                default:
                    break;
                case 0:
                    this.midlet.gameState = 11;
                    this.active = false;
                    break;
                case 1:
                    this.midlet.gameState = 7;
                    this.active = false;
                    break;
                case 2:
                    break;
                case 3:
                    this.midlet.mode = 0;
                    this.midlet.resetGame();
                    this.midlet.gameState = 2;
                    this.active = false;
            }
        }

    }

    public final void runMenuLoop() {
        try {
            while (this.active) {
                this.repaint();
                canvas.serviceRepaints();
                Thread.sleep(25L);
            }
        } catch (InterruptedException e) {
        }

        this.repaint();
        canvas.serviceRepaints();
    }

    private void drawLoading(Graphics g) {
        BaseScreen.clipToScreen(g);
        BitmapFont font = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xFFFFFF00);
        font.drawAligned("LOADING", g, 0, ScreenConfig.screenHeight - 15, ScreenConfig.screenWidth, 2);
    }
}
