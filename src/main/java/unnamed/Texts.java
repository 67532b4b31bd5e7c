/*
 * Holds the fixed text tables that GameScreen's phases scroll through: credits and help lines, the
 * story speech, and two-string rows chosen per stage for the intro and outro exchanges. Table
 * lengths are bound to the lineKinds and lineGaps arrays set in the matching startPhase methods.
 */
package unnamed;

public final class Texts {
    /**
     * Read by phase 0, whose lineKinds and lineGaps both have 12 entries, one per string here. The
     * entry at index 10 has kind 2, so it is a resource name passed to ImageCache rather than
     * displayed text.
     */
    public static final String credits[] = {
        "MAGIC BUBBLES!",
        "...A GAME BY SAMPLE STUDIO",
        "TAKING PART IN THIS GAME:\n",
        "MAIN PROGRAMMING:",
        "-ANNA",
        "-BRUNO\n",
        "-CARLO\n",
        "GRAPHIC DESIGN:",
        "-DIANA\n",
        "...PLAY WITH US",
        "logo.png",
        "WWW.SAMPLESTUDIO.EXAMPLE",
    };
    /**
     * Each pair fills the two line slots of phase 2.
     */
    public static final String wizardTaunts[][] = {
        {
            "YOU ARE GOING TO BE REDUCED TO ASHES", "FIGHT!"},
        {
            "YOU WILL PAY FOR YOUR AUDACITY", "COME AND GET ME IF YOU DARE!"},
        {
            "I AM GOING TO DESTROY YOU", "DON'T DOUBT IT!"},
        {
            "I WILL MAKE YOU DISAPPEAR OFF THE FACE OF THE EARTH", "GET READY!"},
        {
            "I WILL DESTROY YOU...", "SAY GOODBYE TO THE WORLD!"},
        {
            "GET READY TO DIE...", "IT IS YOUR FATE!"},
        {
            "GET READY TO SUFFER", "MY POWER IS INVINCIBLE!"},
        {
            "GET READY TO FIGHT", "I ANTICIPATE A LEGENDARY BATTLE!"},
        {
            "I WILL DEFEAT YOU IN A MILLISECOND", "THERE`S NOTHING THAT YOU CAN DO!"},
        {
            "YOU HAVE PROVOKED IT!", "YOU WILL DIE!"},
        {
            "NOW YOU WILL SEE WHAT MAGIC IS...", "DIE WITCH!"}
    };
    /**
     * Read by pickIntroLines: rows 0 to 3 are reached through landscapeOrder for stage type 1, and
     * row 4 is fixed for stage type 3, so the table needs at least five rows. Each row holds
     * exactly two strings because phase 2 sets two line kinds and gaps.
     */
    public static final String spellIntros[][] = {
        {
            "\n\n\nA LIGHTENING STRIKE CAME TO ME TO GIVE ME ITS POWER... NOW YOU WILL SUFFER IT.\n", "GET READY TO BE REDUCED TO ASHES:\n ELECTRICUS RAY!"
        },
        {
            "\n\n\nTHE VIGOR AND LIGHTNESS OF THE AIR IS WITH ME...\n", "I WILL MAKE YOU FLY LIKE A FEATHER SO THAT YOU DISAPPEAR:\n EOLIS HURACANADUS!"
        },
        {
            "\n\n\nTHE FORCE OF THE FIRE IS GIVING ME ITS POWER AND TRANSMITS TO MY MAGIC AN SUPREME SPLENDOUR.\n", "I DON'T WISH TO HURT YOU BUT I WILL HAVE TO DESTROY YOU:\n FLAMIGERUS INVOCUS!"
        },
        {
            "\n\n\nI HAVE THE COLD POWER FROM THE ICE THAT FREEZES THE BLOOD AND STUNS THE SENSES.\n", "YOU HAVE DARED TO PROVOKE THE GREAT EVIL FORCE AND YOU WILL PAY FOR IT:\n " + "\u00a1HIDROTEA CONGELUS!"
        }, {
            "\n\n\n CHEEKY WITCH ! YOU HAVE BROKEN THE SPELL THAT ENSLAVED YOUR SISTERS AND NOW YOU THINK YOU CAN CONFRONT ME\n",
            "BUT NOW YOU WILL KNOW THE MAGNITUDE OF MY POWER\n\n I WILL SQUASH YOU LIKE A WORM... \n YOU HAVE DUG YOUR OWN TOMB! "
        }
    };
    /**
     * Read by pickOutroLines with the same row index as spellIntros, so row n here answers row n
     * there; each row must keep exactly two strings for phase 4.
     */
    public static final String witchReplies[][] = {
        {
            "\n\n\nTHE FORCES OF GOOD HAVE PREVAILED AND HAVE BROKEN MY SPELL.\n", "MY POWER WILL BE WITH YOU TO DEFEAT THAT DAMN WIZARD"
        }, {
            "\n\n\nOH, MY FAITHFUL COMPANION! YOU HAVE CLEARED THE DARKNESS THAT COVERED MY EYES.\n", "WE WILL FLY TOGETHER TO OVERCOME THAT EVIL BEING."
        }, {
            "\n\n\n OOPS, I NEARLY KILLED YOU! THANK GOD THAT YOU STOPPED THE SPELL IN TIME...\n", "THE PEACE IS WITH YOU, SISTER."
        }, {
            "\n\n\nHOW COULD I FALL INTO THE TRAP OF THAT DIABOLIC WIZARD!\n", "NOW I WILL BE WITH YOU TO FINISH HIM OFF ONCE AND FOR ALL."
        }, {
            "\n\n\n'AAAAAARRGGGHH!\n\nPERHAPS I MISJUDGED YOU\n\nWISH YOU ARE DAMNED FOREVER!\n\nMY POWER AND MY PRESENCE IN THIS DIMENSION VANISHES...\n", "BUT DO NOT DOUBT THAT I WILL BACK.\n\nI WILL BACK AND I WILL FINISH YOU ALL OFF FOREVER...\n\nREMEMBER!\nAHHH H H  H  H . . .\n\n\n\n\n\n- END -"
        }
    };
    /**
     * Picked at random by pickOutroLines for stage types other than 1 and 3. randomBelow uses the
     * table length, so rows can be added, each with two strings.
     */
    public static final String enemyDefeats[][] = {
        {
            "I SURRENDER...", "YOUR POWER IS TOO MUCH FOR ME."
        }, {
            "ARRGGGHHH!!...", "OTHERS WILL TAKE REVENGE FOR ME!"
        }, {
            "YOU WILL NEVER WIN!", "WE WILL SEE EACH OTHER IN THE NEXT WORLD..."
        }, {
            "DAMN YOU!", "YOUR NEXT RIVAL WILL NOT BE SO EASY"
        }, {
            "DON'T BE SO ARROGANT", "YOU STILL HAVE A LONG WAY TO CROSS"
        }, {
            "THIS TIME IT WAS EASY...", "BUT DON'T THINK THAT YOU WILL ALWAYS WIN..."
        }, {
            "NEXT TIME YOU WILL NOT BE SO LUCKY", "I ASSURE YOU!"
        }, {
            "ARGHHHHHHHHH!", "I CURSE THE POWER WITH WHICH YOU HAVE DEFEATED ME"
        }, {
            "I SEE A LIGHT... AT THE END OF THE TUNNEL", "MY DESTRUCTION WILL TAKE REVENGE!"
        }, {
            "YOU ARE LUCKY!", "NOTHING SEEMS TO BE ABLE TO FINISH YOU OFF!\n(I THINK IT WAS THE LAG!)"
        }, {
            "OH! IM DYING!, DYING!\nOH  POOR ME,  I'M  UNHAPPY!\n I PRETEND TO DESTROY THE SKY, AS YOU ARE TREATING TO ME LIKE THIS", " WHAT CRIME DID I COMMIT AGAINST YOU!"
        }
    };
    /**
     * Read by phase 1, whose 18 lineKinds and lineGaps match these 18 entries; the first is drawn
     * as kind 0 in the rightPanel font and the rest as kind 1.
     */
    public static final String helpLines[] = {
        "MAGIC BUBBLES!",
        "...IS A FUN GAME WHERE YOU WILL HAVE TO MAKE USE OF YOUR SPEED OF REFLEXES AND YOUR ABILITY",
        "YOU HAVE TO COMPLETE EACH PHASE UNTIL YOU ARRIVE AT THE FINAL WITCHES ON EACH LEVEL:",
        "- THROUGH THE BUBBLES, TRY TO MATCH THOSE OF THE SAME COLOR.",
        "- JOIN THREE BUBBLES OF THE SAME COLOUR AND THEY WILL BE DESTROYED.",
        "- IF YOU ARE ABLE TO ELIMINATE ALL THE BUBBLES IN A COLUMN...",
        "...WAIT FOR THE ENEMY TO PASS ABOVE AND HIT HIM WITH A BUBBLE TO FINISH HIM OFF.",
        "- IF YOU FAIL, THE BUBBLE WILL REMAIN ON THE SCREEN AND YOU WILL HAVE TO DESTROY IT.",
        "- YOU'VE GOT BUBBLES WITH SPELLS TO USE, EACH ONE HAS A SPECIAL POWER",
        "- ONE ELIMINATES A WHOLE ROW, ANOTHER BUBBLE ELIMINATES ALL BUBBLES OF THE SAME COLOUR AS THE ONE YOU STRIKE",
        "... AND ANOTHER ONE EXPLODES THE BUBBLES AROUND WHICH IT STRIKES",
        "CONTROLS:",
        "USE THE ARROWS OF YOUR MOBILE PHONE TO MOVE TO YOUR CHARACTER",
        "YOU CAN ALSO USE THE NUMERIC KEYBOARD:",
        "  - RIGHT: '6'",
        "  - LEFT: '4'",
        "  - TO THROUGH: '5', 'UP'",
        "  - SPECIAL BALLS:  '1', '2', '3'"
    };
    /**
     * Read by phase 3, which sets five kinds and five zero gaps, so each entry starts right at the
     * previous one's returned bottom. Adding an entry needs matching entries in both arrays.
     */
    public static final String finalSpeech[] = {
        "IN THE WORLD OF KLYN, THE MALIGN AND DARK FORCE OF MY ENORMOUS POWER EXTENDS.\n",
        "ME, ROTPHISE THE WIZARD, I HAVE ENCHANTED ALL THE BEINGS OF KLYN",
        "IN ORDER TO OBTAIN MORE FOLLOWERS IN MY EAGERNESS OF CONQUEST, BEGINNING BY THE GREAT CLANS OF MAGIC.\n ",
        "OUT OF ALL CLAN IKLYNION'S WITCHES, ONLY YOU HAVE BEEN ABLE TO ESCAPE MY POWER...\n BUT YOU WILL NOT GET FAR\n",
        "I WILL FINISH YOU OFF SO THAT YOU DON'T DESTROY MY PLANS...\n\nMY POWER WILL PREVAIL OVER KLYN!...\n\n\n...FOREVER!!!"
    };
}
