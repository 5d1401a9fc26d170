/*
 * Runs a snowboard-and-bowling game on a fixed 176x208 screen, with every piece of game state kept
 * in fields of the MIDlet and read and written by three nested full-screen canvases. A FieldMover
 * task on a Timer fires every 75 ms and calls GameCanvas.scroll when state is 10, or Intro.scroll1
 * otherwise. Those methods consume pending key flags, move things and request a repaint, and the
 * paint methods then draw while also advancing counters and game phases. Key handlers only set
 * flags or phase fields, so menu moves and rider moves happen at the timer's pace. Gameover stores
 * a winning score in a record store and resets the fields for the next game.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Also implements SoundListener, with an empty callback.
 */
public class SnowBowling extends MIDlet implements SoundListener 
{


    Display display;
 
    Intro intro;
    GameCanvas gameCanvas;
    Gameover gameover;
    
    FieldMover mover;

    Timer timer = new Timer();
	
    /**
     * w and h are set once in startApp. fsc holds the top score read by Gameover. paintcnt counts
     * GameCanvas paints and stops at 2.
     */
    int w, h, fsc,paintcnt; 
	
	/**
	 * dir is the rider pose and move: 0 straight, 1 left, 2 right, 3 jump. endz is the ride phase:
	 * 0 riding, 1 to 19 the crash sequence, 20 the pin result. conecnt counts cones from 1, and
	 * once it passes 10 the pins come instead of cones. trial is 1 or 2 within a stage.
	 */
	int score,win,stagescreen,conex,coney,ux,uy,dir,jumpcnt,xcnt,conecnt,endz,cones,level,cpoint,usercnt,stage,trial,hit,pincnt,
        stonecnt,stonex,stoney,stoneran;
	
	int hitdown = 0;

	/**
	 * pinpoints holds the points of the last throw. skyy and snowy are backdrop offsets. popup,
	 * arcx and arcy drive the rising points ring, and prev is the number shown in it.
	 */
	int pinpoints,skyy,skycnt,snowy,snowcnt,popup,arcx,arcy,prev;

	/**
	 * hitdown counts pins down in the current stage, and hitdown1 and hitdown2 count them per
	 * trial. conescore, pinscore and totalcp are only filled for the stage summary.
	 */
	int hitdown1,hitdown2,conescore,pinscore,totalcp,lives;

	/**
	 * These are the live pin positions, which move down the screen during the pin phase. Index 9
	 * starts lowest, at y 76, and is the one whose position ends the approach.
	 */
	int pinx[] = {65,77,89,101,70,82,94,76,87,82};
    int piny[] = {70,70,70,70,72,72,72,74,74,76};
	
	/**
	 * The starting pin layout. resetRide copies it back into pinx and piny.
	 */
	int orgx[] = {65,77,89,101,70,82,94,76,87,82};
    int orgy[] = {70,70,70,70,72,72,72,74,74,76};
	
	/**
	 * Snow specks. Even indices drift left from x 75 and odd indices drift right from x 100. Each
	 * one falls 6 px per paint and respawns at y 87 once it is below the screen.
	 */
	int ballx[] = {75,100,75,100,75,100,75,100,75,100};
    int bally[] = {87,87,87,87,87,87,87,87,87,87};

    /**
     * Per-pin state: 0 standing, 1 knocked in the current throw, 2 down for the rest of the stage.
     * It is cleared to 0 when a new stage or game starts.
     */
    public int wpin[] =  new int[10];	

	private Random sRandom;
	
	public Image bgsky;
    public Image bgsnow;
	public Image cone1;
	public Image cone2;
	public Image cone3;
	public Image uleft;
	public Image umid;
	public Image uright;
	public Image ujump;
	public Image ufall;
	public Image pin;
	public Image pintilt;
	public Image stone1;
	public Image stone2;
	public Image stone3;
	

  /**
   * up, down and fire are latched key flags: keyPressed sets them to 1 and scroll1 clears them
   * when it acts on them. sound 0 means sound on. game becomes 1 once GameCanvas paints. gameend
   * is 1 after a game has ended, and End sets state to 20.
   */
  int state,count,introcnt,introshown,selectx,selecty,selectno,up,down,fire,sound,gameend,game = 0;
   // 0 = loading
   // 1 = intro
   // 2 = menu
   // 3 = game2play
   // 4 = how2play
   // 5 = top score
   // 6 = about
   // 7 = exit
   // 10 = main game loop
   
    int xy,xy11;  
	
	
   
	public Image loading;
	public Image imgintro;
    public Image imgmenu;
	public Image gover;
	public Image bullet;
	public Image imgjoy;

    
  // Inserted sounds
	byte soundBuffer[] = new byte[1000];

	/**
	 * These initializers run while the MIDlet object is being constructed. loadSound yields null
	 * on any failure, and every later play or stop call sits in a try/catch.
	 */
	Sound sound1 = loadSound(this,"/intro.ott", soundBuffer);
    Sound sound2 = loadSound(this,"/hit.ott", soundBuffer);
    Sound sound3 = loadSound(this,"/fall.ott", soundBuffer);
    Sound sound4 = loadSound(this,"/over.ott", soundBuffer);
	
	/* high score vars */
    static final String DBNAME = "SnowBowling1";
    /**
     * Lets Gameover write a new top score once per game. PlayAgain sets it back to true.
     */
    public boolean highscorecheck = true;
    public boolean highscoretext = false;
    /**
     * Splits a score into hundreds and remainder for the two stored bytes.
     */
    static final int SCORE_DIV = 100;
	/* pause */
	public boolean checkPause;

    /**
     * Gameover is not built here. End creates a fresh one for each game that ends.
     */
    public SnowBowling() {
     // create the inner canvases
     intro = new Intro(this);
     gameCanvas = new GameCanvas(this);
    
     // remember the current display instance
     display = Display.getDisplay(this);
    } 
	
	/**
	 * State 20 is not 10, so timer ticks go to Intro.scroll1 while the game-over screen is up.
	 * Constructing Gameover saves the score and resets the game fields.
	 */
	public void End() {
   
    state = 20;
    gameover = new Gameover(this);
    display.setCurrent(gameover);
    }   

   /* high score code starts here */
    public void HighScore(int hscore) {
    RecordStore rs = null; // record stoe
    byte[] scoreboard = new byte[2];  // score Result

    int scrh; // score high
    int scrl; // score low
    try {

      rs = RecordStore.openRecordStore(DBNAME, true);

      // read the entry, if exists
      try {
        // If the store has no record 1 yet, the pair is set to 0 and 0 in the catch below.
        scoreboard = rs.getRecord(1);
      } catch (InvalidRecordIDException e) {
        scoreboard[0] = 0;
        scoreboard[1] = 0;
      }
      scrh = scoreboard[0];
      scrh = scrh * SCORE_DIV;
      scrl = scoreboard[1];

      scrh = scrh + scrl;

      rs.closeRecordStore();
      rs = null;

      // replace the stored score
      RecordStore.deleteRecordStore(DBNAME); // del record stor

      rs = RecordStore.openRecordStore(DBNAME, true);

      scoreboard = new byte[2];
      // The score is split into a hundreds part and the rest: 2480 is stored as {24, 80} and read
      // back as 24 * 100 + 80. Each part is cast to byte, so the pair round-trips while hscore
      // / 100 stays within -128..127, which means scores up to 12799, more than 20 stages give.
      scoreboard[0] = (byte)( hscore / SCORE_DIV );
      scoreboard[1] = (byte)( hscore % SCORE_DIV );

      rs.addRecord(scoreboard, 0, scoreboard.length);
      rs.closeRecordStore();
      rs = null;

    } catch (RecordStoreException rse) {
      return;
    }
    return;
}

/**
 * Returns the stored score, for example {24, 80} gives 24 * 100 + 80 = 2480. It returns 0 when
 * record 1 does not exist or the store raises an error. The top-score page calls it twice per
 * paint, and Gameover calls it before deciding whether to write.
 */
public int HighScoreDisplayDB() {
   // this will open the database and return the highscore
   RecordStore rs = null; // record stoe

   byte[] scoreboard = new byte[2];  // score Result

   int scrh; // score high
   int scrl; // score low

   try {

    rs = RecordStore.openRecordStore(DBNAME, true);

    // read the entry, if exists
    try {
     scoreboard = rs.getRecord(1);
     rs.closeRecordStore();
     rs = null;

     scrh = scoreboard[0];
     scrh = scrh * SCORE_DIV;
     scrl = scoreboard[1];

     scrh = scrh + scrl;

    } catch (InvalidRecordIDException e) {
     scoreboard[0] = 0;
    
     rs.closeRecordStore();
     rs = null;
     return 0;
    }

   } catch (RecordStoreException rse) {
    return 0;
   }

   return scrh;
  }
	
	/* high score code ends here */
	
	public static Sound loadSound(MIDlet m, String filename, byte[] buffer) {	
    Sound sound;
    DataInputStream in;   

		try {
			in = new DataInputStream(m.getClass().getResourceAsStream(filename));
   
			byte soundBuffer[] = new byte[in.read(buffer, 0, buffer.length)];
			
    	System.arraycopy(buffer, 0, soundBuffer, 0, soundBuffer.length);

			sound = new Sound(soundBuffer, Sound.FORMAT_TONE);
			
    	in.close();
		  return sound;
		}
		catch (Exception e) {
		  e.printStackTrace();
		  return null;
		}
	
	}
	
	/**
	 * Resets level, stage, trial, lives, pins and counters for a new game, then resets the ride.
	 * score and win are left as they are, so the game-over screen can still show the final score.
	 * The Gameover key handler clears them later.
	 */
	public void PlayAgain()
	{
		highscorecheck = true;
		highscoretext = false;
		
        level = 1;
		stage = 1;
		trial = 1;
		
	
        hitdown = 0; 
		lives = 5;
		
		conecnt = 1;
		
	
		hitdown1 = 0;
		hitdown2 = 0; 

		hitdown = 0; 
		cones = 0;
	  
		for(int x = 0;x < 10;x++)
        wpin[x] = 0;

     resetRide();
	}
	
    /**
     * Resets a single ride. The menu cursor goes back to item 1, the rider to x 55, y 130 facing
     * straight, and the cone to x 85, y 87. The crash and pin phases are cleared, the
     * stage-summary values zeroed and the pin layout restored. stage, trial, lives, score, cones,
     * conecnt and wpin are kept. This means a crash with lives left restarts the same stage and
     * trial without losing cones already passed.
     */
    public void resetRide()
	{
    selectno = 1;
	selectx = 48;
	selecty = 47;
    
	stagescreen = 0;
	conex = 85;
	coney = 87; 
	ux = 55;
	uy = 130; 
	dir = 0;
    jumpcnt = 0;
	xcnt = 0; 
	endz = 0;
	// cpoint is the rider's x when the current cone appeared. A cone scores when the rider has
	// crossed from one side of it to the other.
	cpoint = ux; 
	usercnt = 0; 
	hit = 0;
	
	pincnt = 0;
	stonecnt = 0;
	skyy = 0;
	skycnt = 0;
	snowy = 50;
	snowcnt = 0;
	popup = 0;
	// Centres the popup ring: with w 176 it is 88.
	arcx = w / 2;
	arcy = 110;
	prev = 0;
	
	pinpoints = 0;
	pinscore = 0;
	conescore = 0;
	totalcp = 0;
	
	// Moves every pin back to its starting spot, after the pin phase has shifted them down the
	// screen.
	System.arraycopy(orgx, 0, pinx, 0, pinx.length);
    System.arraycopy(orgy, 0, piny, 0, piny.length);
	
	}	

    public void startApp() 
	{
     // The platform calls startApp again when it resumes the MIDlet after pauseApp: the game and
     // its timer then go on as they were.
     if(mover != null) return;
     state = 0;
     // The screen size is fixed here rather than read from a canvas. It must be set before
     // resetRide(), which places the score popup at w / 2 (88).
     w = 176;
     h = 208;
	
	 // A new run starts at level 1, stage 1, trial 1, with 5 lives and score 0.
	 stage = 1;
	 trial = 1;
     win = 0;
     
	 conecnt = 1;
	
	 hitdown1 = 0;
	 hitdown2 = 0; 

	 hitdown = 0; 
	 cones = 0;
	 level = 1;
	 score = 0;
	 lives = 5;
	 resetRide();
     
     // All images load in one try, so the first one that fails stops the rest from loading and
     // leaves them null.
     try
      {
	    imgmenu = Image.createImage("/imgmenu.gif");
        bullet = Image.createImage("/bullet.gif");
		imgjoy = Image.createImage("/joystick.png");
		bgsky = Image.createImage("/bgsky.gif");
        bgsnow = Image.createImage("/bgsnow.gif");
		cone1 = Image.createImage("/cone1.gif");
		cone2 = Image.createImage("/cone2.gif");
		cone3 = Image.createImage("/cone3.gif");
		uleft = Image.createImage("/uleft.gif");
		umid = Image.createImage("/umid.gif");
		uright = Image.createImage("/uright.gif");
		ujump = Image.createImage("/ujump.gif");
		pin = Image.createImage("/pin.gif");
		pintilt = Image.createImage("/pintilt.gif");
		ufall = Image.createImage("/ufall.gif");
		stone1 = Image.createImage("/stone1.gif");
		stone2 = Image.createImage("/stone2.gif");
		stone3 = Image.createImage("/stone3.gif");
		gover = Image.createImage("/gameover.gif");
      }
      catch(Exception e)
      {
       e.printStackTrace();
      }
	  
    // The same task drives both canvases for the life of the MIDlet. The null check above makes
    // sure only one is ever created.
    mover = new FieldMover(this);

    // There is no start delay and the period is 75 ms, which gives about 13 ticks a second,
    // starting with the loading bar.
    timer.schedule(mover, 0, 75);
    display.setCurrent(intro);
    }  

    /**
     * The timer keeps running through a pause. GameCanvas.scroll pauses the game on its own once
     * its canvas is no longer shown.
     */
    public void pauseApp() { }

    /**
     * Cancelling the timer stops all further ticks, which exits both the game and the menu loop.
     */
    public void destroyApp(boolean u) { timer.cancel(); }

    public void soundStateChanged(Sound s,int e){ }

/**
 * Routes each timer tick by state. The task runs on the Timer's own thread, while key and paint
 * callbacks come from the display's event thread, and both sides read and write the same owner
 * fields.
 */
static class FieldMover extends TimerTask {
   private final SnowBowling owner;
   FieldMover(SnowBowling m) {
    owner = m;
   }
   public void run() {
    if(owner.state == 10) // main game loop	
	owner.gameCanvas.scroll();	
	else 
    owner.intro.scroll1();
   }
  }

/**
 * Draws the loading bar, the title, the menu and the menu's pages according to state, and hands
 * the display to GameCanvas when state becomes 10. scroll1 turns the latched key flags into cursor
 * moves and state changes.
 */
public static class Intro extends FullCanvas {
  private final SnowBowling owner;


  public Intro(SnowBowling m) {
  owner = m;
  try
  {
  // Loaded during construction so that the first loading paint has an image. A failure is ignored.
  m.loading = Image.createImage("/loading.gif");
  }
  catch(Exception e)
  {
  
   }
  }
  
/**
 * Each paint advances count, so the loading bar grows with repaints. scroll1 asks for one per
 * tick.
 */
public void paint(Graphics g) {
   // Asks the Nokia DeviceControl API to set light 0 to level 100 on every paint.
   com.nokia.mid.ui.DeviceControl.setLights(0, 100);
 
  owner.count++;   
  if(owner.state == 0)
  {
   g.drawImage(owner.loading,0,0,g.TOP|g.LEFT) ;
   
   g.setColor(255,0,0);
    g.fillRect(39,194,105,8);
	
   g.setColor(0,0,0);
   // The fill grows 5 px per paint across the 105 px bar. For example, count 10 fills 50 px.
   g.fillRect(39,194,owner.count * 5,8);
 
   // The check runs after the increment, so the title appears on the 21st paint, about 1.6 s of
   // ticks. The intro tune is played with a loop count of 2 when sound is on.
   if(owner.count > 20) 
   {
   owner.state = 1;
   owner.count = 0;
   owner.introshown = 0;
   if(owner.sound == 0)
   try{
   owner.sound1.play(2);
   }catch(Exception e){}
   }   
  }
  else if(owner.state == 1)
  {
   // Once the loading screen is past, its image is dropped.
   owner.loading = null;
  owner.introcnt++;

   // The title image is created only on the first title paint. After that introcnt cycles from 3
   // to 10 and is reset to 2, so it never returns to 1. The joystick hint is hidden when introcnt
   // is 5 or 10, which makes it blink twice in every 8 paints.
   if(owner.introcnt == 1)
  {
  try
  {
  owner.imgintro = Image.createImage("/imgintro.gif");  
  }
  catch(Exception e)
  {
  }
  }  
  g.drawImage(owner.imgintro,0,0,g.TOP|g.LEFT) ;
  if(owner.introcnt % 5 != 0)
  g.drawImage(owner.imgjoy,39,194,g.TOP|g.LEFT) ;   	   

  if(owner.introcnt >= 10)
  owner.introcnt = 2;

  // introshown = 5 marks that the intro is on screen, so the next FIRE in scroll1 opens the menu.
  owner.introshown = 5;
     } 
   else if(owner.state == 2) // menu
   {
   // The menu no longer needs the title image.
   owner.imgintro = null;
   owner.xy = 0;
   owner.xy11 = 0;
   g.drawImage(owner.imgmenu,0,0,g.TOP|g.LEFT); 

   // The bullet sits at selecty, which scroll1 moves 15 px per item. Item 1 is at 47 and item 7 at
   // 137, each 8 px above its text row from 55 to 145.
   g.drawImage(owner.bullet,owner.selectx,owner.selecty,g.TOP|g.LEFT);

   g.setColor(16776960);
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
   
    // The first item reads "Continue2play" while game is 1, meaning a game is under way. It reads
    // "Play Again" after Gameover has reset game to 0 with gameend still 1, and "Start2play"
    // before any game. In every case the selected item is drawn in black (0,0,0).
    if(owner.gameend == 1)
   {
   
    if(owner.game == 1)
    {
    if(owner.selectno == 1)
    {
   	g.setColor(0,0,0);
    g.drawString("Continue2play",63 ,55,g.TOP|g.LEFT);
    }
	else 
	{
 	g.setColor(16777215);
    g.drawString("Continue2play",63 ,55,g.TOP|g.LEFT);
    }
   }
   else
   {   
    if(owner.selectno == 1)
    {
   	g.setColor(0,0,0);
    g.drawString("Play Again",63 ,55,g.TOP|g.LEFT);
    }
	else 
	{
 	g.setColor(16777215);
    g.drawString("Play Again",63 ,55,g.TOP|g.LEFT);
    }
   }
   }
	
	if(owner.gameend != 1)
	{
    if(owner.game == 1)
    {
        if(owner.selectno == 1)
		{
        g.setColor(0,0,0);
 		g.drawString("Continue2play",63 ,55,g.TOP|g.LEFT);
		}
		else
		{
		g.setColor(16777215);
        g.drawString("Continue2play",63 ,55,g.TOP|g.LEFT);
		}
    }
    else
	{
		if(owner.selectno == 1)
	    {
	      g.setColor(0,0,0);
	      g.drawString("Start2play",63 ,55,g.TOP|g.LEFT);
		}
		else
		{
		g.setColor(16777215);
        g.drawString("Start2play",63 ,55,g.TOP|g.LEFT);
		}
    }
	}

    if(owner.selectno == 2)
	{
	 g.setColor(0,0,0);
  	 g.drawString("Game2play",63 ,70,g.TOP|g.LEFT);
    }
	else
	{
 	 g.setColor(16777215);
 	g.drawString("Game2play",63 ,70,g.TOP|g.LEFT);
    }
    
	if(owner.selectno == 3)
	{
	 g.setColor(0,0,0);
 	 g.drawString("How2play",63 ,85,g.TOP|g.LEFT);
    }
	else
	{
	 g.setColor(16777215);
   	 g.drawString("How2play",63 ,85,g.TOP|g.LEFT);
    }
	
	// sound 0 means sound is on, so the label shows the current setting.
	if(owner.sound == 0)
	{
    if(owner.selectno == 4)
	{
	 g.setColor(0,0,0);
	 g.drawString("Sound(on)",63 ,100,g.TOP|g.LEFT);
    }
	else
	{
	g.setColor(16777215);
	g.drawString("Sound(on)",63 ,100,g.TOP|g.LEFT);		    
	}
	}
	else
	{
    if(owner.selectno == 4)
	{
	 g.setColor(0,0,0);
	 g.drawString("Sound(off)",63 ,100,g.TOP|g.LEFT);
    }
	else
	{
	g.setColor(16777215);
	g.drawString("Sound(off)",63 ,100,g.TOP|g.LEFT);		    
	}
    }

    if(owner.selectno == 5)
	{
	 g.setColor(0,0,0);
 	 g.drawString("Top Score",63 ,115,g.TOP|g.LEFT);
    }
	else
	{
	 g.setColor(16777215);
   	 g.drawString("Top Score",63 ,115,g.TOP|g.LEFT);
    }

	if(owner.selectno == 6)
	{
	 g.setColor(0,0,0);
 	 g.drawString("About",63 ,130,g.TOP|g.LEFT);
    }
	else
	{
	 g.setColor(16777215);
   	 g.drawString("About",63 ,130,g.TOP|g.LEFT);
    }
	
    if(owner.selectno == 7)
	{
	 g.setColor(0,0,0);
 	 g.drawString("Exit",63 ,145,g.TOP|g.LEFT);
    }
	else
	{
	 g.setColor(16777215);
   	 g.drawString("Exit",63 ,145,g.TOP|g.LEFT);
    }
   }
   else if(owner.state == 3) // game2play
   {
   // Each information page is left with FIRE. scroll1 matches the page's state together with the
   // menu item that is still selected.
   g.drawImage(owner.imgmenu,0,0,g.TOP|g.LEFT); 
   
   g.setColor(0,0,0);
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
   g.drawString("Game2play ",owner.w / 2 ,45,g.TOP | g.HCENTER);

   g.drawString("Snowboard your heart out on",1 ,60,g.TOP|g.LEFT);
   g.drawString("this perfect slope. Zig zag",1 ,75,g.TOP|g.LEFT);
   g.drawString("your way through obstacles",1 ,90,g.TOP|g.LEFT); 
   g.drawString("and crash into giant bowling",1 ,105,g.TOP|g.LEFT);
   g.drawString("pins. You've 2 levels to play",1 ,120,g.TOP|g.LEFT); 
   g.drawString("with just 5 lives. Each level",1 ,135,g.TOP|g.LEFT);
   g.drawString("has 10 stages with 2 trials",1 ,150,g.TOP|g.LEFT);
   g.drawString("per stage. It's time to",1 ,165,g.TOP|g.LEFT);
   g.drawString("become a champ.",1 ,180,g.TOP|g.LEFT);
   }
   else if(owner.state == 4) // how2play
   {
   
   g.drawImage(owner.imgmenu,0,0,g.TOP|g.LEFT); 
   
   if(owner.xy11 == 0)   
   g.setColor(0,0,0);
   
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
   g.drawString("How2play ",owner.w / 2 ,50,g.TOP | g.HCENTER);

   g.drawString("RIGHT: To Move Right",1 ,65,g.TOP|g.LEFT);
   g.drawString("LEFT: To Move Left",1 ,80,g.TOP|g.LEFT);
   g.drawString("UP: To Jump",1 ,95,g.TOP|g.LEFT); 
   }
	
   else if(owner.state == 5) // top score
   {
	 
   g.drawImage(owner.imgmenu,0,0,g.TOP|g.LEFT); 
   
   g.setColor(0,0,0);
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
   
   // A score is only ever stored by a won game, so 0 means no win has been recorded yet.
   if(owner.HighScoreDisplayDB() > 0)
   g.drawString("Top Score: "+owner.HighScoreDisplayDB(),getWidth() / 2 ,getHeight() / 2,g.TOP | g.HCENTER);
   else
   {
   g.drawString("You've Not Completed",getWidth() / 2 ,getHeight() / 2 - 10,g.TOP | g.HCENTER);
   g.drawString("The Final Level.",getWidth() / 2 ,getHeight() / 2 + 10,g.TOP | g.HCENTER);
   }
   }
  else if(owner.state == 6) // about
  {
  
   g.setColor(0,0,0);
   g.fillRect(0,0,owner.w,owner.h);

  g.drawImage(owner.imgmenu,0,0,g.TOP|g.LEFT); 
  
   g.setColor(0,0,0);
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));   
  g.drawString("About",owner.w / 2,50,g.TOP | g.HCENTER);
  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));   
  g.drawString("Copyright \u00a9" +" Example Games Ltd. ",5 ,70,g.TOP|g.LEFT);
  g.drawString("For any enquiries, send an",5 ,85,g.TOP|g.LEFT);
  g.drawString("email to",5 ,100,g.TOP|g.LEFT);
  g.drawString("support@games.example",5 ,115,g.TOP|g.LEFT);
  g.drawString("Visit us at",5 ,130,g.TOP|g.LEFT);
  g.drawString("www.games.example",5 ,145,g.TOP|g.LEFT);
  }
  else if(owner.state == 7) // get out of here!
  {
  // Exit: the timer is cancelled, then notifyDestroyed tells the platform the MIDlet is finished.
  owner.destroyApp(false);
  owner.notifyDestroyed();
  } 
  else if(owner.state == 10) // main game loop
  { 
  // paintcnt restarts at 0 so the game canvas does not pause itself before it has painted twice.
  owner.imgintro = null;
  // From here on state is 10, so FieldMover calls GameCanvas.scroll. Clearing gameend makes the
  // menu show "Continue2play" if the player leaves the game later.
  if(owner.gameend == 1) owner.gameend = 0;
  owner.paintcnt =0;
  owner.display.setCurrent(owner.gameCanvas);
  }
  }
  /**
   * Runs each tick while state is not 10. UP and DOWN move the cursor and wrap between items 1 and
   * 7: UP on item 1 goes to item 7 at selecty 137. At most one FIRE action runs per tick, because
   * the FIRE checks form a single else-if chain. The method always ends with a repaint.
   */
  public void scroll1() 
  {
   
   if(owner.up == 1 && owner.state == 2 && owner.selectno > 1)
   {
   owner.selectno--;
   owner.up = 0;
   owner.selecty -= 15; 
   }
    else if(owner.up == 1 && owner.state == 2 && owner.selectno == 1)
    {
   owner.selectno = 7;
   owner.up = 0;
   owner.selecty = 137; 
   }
   
   if(owner.down == 1 && owner.state == 2 && owner.selectno < 7)
   {
   owner.selectno++;
   owner.down = 0;
   owner.selecty += 15; 
   }
    else if(owner.down == 1 && owner.state == 2 && owner.selectno == 7)
   {
   owner.selectno = 1;
   owner.down = 0;
   owner.selecty = 47; 
   }
   
   // This check comes first, so a FIRE on the title screen only opens the menu and never selects a
   // menu item.
   if(owner.fire == 1 && owner.introshown == 5)
   {
    owner.state = 2;
    owner.introshown = 0;
    owner.fire = 0;
   }
   else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 1)
   {
   // start game play
   owner.state = 10;
   owner.fire = 0;
   }
   else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 2)
   {
    owner.state = 3;  
    owner.fire = 0;
   } 
   else if(owner.fire == 1 && owner.state == 3 && owner.selectno == 2)
   {
    owner.state = 2; 
    owner.fire = 0;
   }
   else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 3)
   {
    owner.state = 4; 
    owner.fire = 0; 
   } 
   else if(owner.fire == 1 && owner.state == 4 && owner.selectno == 3) 
   {
   owner.state = 2; 
    owner.fire = 0; 
    }
   else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 4 && owner.sound == 0) 
   {
    owner.sound = 1;
	owner.fire = 0;
   }
   else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 4 && owner.sound == 1) 
   {
    owner.sound = 0;
	owner.fire = 0;
   } 
    else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 5) // top score
   {
   owner.state = 5; 
    owner.fire = 0;   
   }
    else if(owner.fire == 1 && owner.state == 5 && owner.selectno == 5) 
   {
   owner.state = 2; 
   owner.fire = 0;
  }
  else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 6) // about
  {
  owner.state = 6; 
  owner.fire = 0; 
  }
   else if(owner.fire == 1 && owner.state == 6 && owner.selectno == 6) 
   {
   owner.state = 2; 
    owner.fire = 0;  
   }
   else if(owner.fire == 1 && owner.state == 2 && owner.selectno == 7) 
   {
  owner.state = 7; 
  }
   repaint();
  }
  
  
  /**
   * Only sets a flag if it is still clear. Any number of presses between two ticks therefore
   * produces one action when scroll1 consumes the flag.
   */
  public void keyPressed(int keyCode) {
    int action = getGameAction(keyCode);

    switch (action) {
     case Canvas.FIRE:
     if(owner.fire == 0)
     owner.fire = 1;
     break; 
     case Canvas.UP:
     if(owner.up == 0)
     owner.up = 1;
     break;
     case Canvas.DOWN:
     if(owner.down == 0)
     owner.down = 1;
     break;
	  default:
      if(keyCode == -6) // left soft key
      {
	    if(owner.fire == 0)
        owner.fire = 1;
      }
     break;
    }
  }

   

}


/**
 * The constructor saves a winning score and resets the game. paint shows the final score. FIRE or
 * the left soft key returns to the menu and clears win and score.
 */
public static class Gameover extends FullCanvas {

  private final SnowBowling owner;
  
 public Gameover(SnowBowling m) {
 owner = m;
 m.game = 0;
 m.paintcnt = 0;
 
 // Only a won game, one that has finished stage 10 of level 2, can update the stored score, and
 // only when it beats the stored value. For example, stored 2480 and score 2600 writes {26, 0}.
 // highscorecheck stops a second write before PlayAgain runs.
 if(m.win == 1)
 {
	m.fsc = m.HighScoreDisplayDB();
    if(m.fsc < m.score)
	{
	if(m.highscorecheck)
	{
   	m.HighScore(m.score);
	m.highscorecheck = false;
    }
	}
	
 }
 // Resets level, stage, lives and pins for the next game. score survives so paint can show it.
 m.PlayAgain(); 
  if(m.sound == 0)
  {
  try{
  m.sound4.play(1);
  }catch(Exception e){ e.printStackTrace(); }
  }
 }
  
public void paint(Graphics g) {
  com.nokia.mid.ui.DeviceControl.setLights(0, 100);
	
	   g.drawImage(owner.gover,owner.w / 2,0,g.TOP | g.HCENTER); 

	  g.setColor(39423);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));   
      g.drawString("Final Score "+owner.score,owner.w / 2,owner.h - 20,g.TOP|g.HCENTER);
  }
  
  
  public void keyPressed(int keyCode) {
   int action = getGameAction(keyCode);
    switch (action) {
	 case Canvas.FIRE:
      // Returns to the menu. state 2 keeps the timer calling Intro.scroll1, and clearing score and
      // win starts the next game from zero.
      owner.state = 2; owner.paintcnt = 0;
	  owner.win = 0; owner.score = 0;
      owner.display.setCurrent(owner.intro);
     break;
	 default:
   		if(keyCode == -6) // left soft key
        {
         // Unlike FIRE, the left soft key also stops the game-over tune when sound is on.
         if(owner.sound == 0)
         try{ 
		 owner.sound4.stop();
          }catch(Exception e){ }
		  owner.state = 2; owner.paintcnt = 0;
		  owner.win = 0; owner.score = 0;
          owner.display.setCurrent(owner.intro);
          } 
     break;
    }
   }
  }
  
 
/**
 * Each paint draws one frame and also advances most of the game: backdrop bob, crash sequence,
 * cones and cone scoring, pins, level-2 stones, snow, the pin result, the rider, the HUD and the
 * popup, or else the stage screen. scroll moves the cone and the rider. The key handlers set dir
 * and move between stages.
 */
public static class GameCanvas extends FullCanvas {

    private final SnowBowling owner;
  
   public GameCanvas(SnowBowling m) {
    owner = m;
   }
   
   public void paint(Graphics g) {
    // Marks a game as under way, which changes the first menu item to "Continue2play".
    owner.game = 1;
  // DirectGraphics is used to draw pins and stones flipped.
  DirectGraphics dg = DirectUtils.getDirectGraphics(g);
  com.nokia.mid.ui.DeviceControl.setLights(0, 100);

  // stagescreen is 0 while riding and 1 while the stage screen is shown.
  if(owner.stagescreen == 0)
  {
   g.drawImage(owner.bgsky,0,owner.skyy,g.TOP|g.LEFT);
   owner.skycnt++;
   // The sky shifts down 1 px at count 10 and back at count 20, then the count restarts. The snow
   // does the same at 10 and 50. These shifts happen only while riding.
   if (owner.skycnt == 10 && owner.endz == 0)
   {
   owner.skyy++;
   }
   else if(owner.skycnt == 20 && owner.endz == 0)
   {
   owner.skyy--;
   owner.skycnt = 0;
   }
  
   g.drawImage(owner.bgsnow,0,owner.snowy,g.TOP|g.LEFT);
   owner.snowcnt++;
   if (owner.snowcnt == 10 && owner.endz == 0)
   {
   owner.snowy++;
   }
   else if(owner.snowcnt == 50 && owner.endz == 0)
   {
   owner.snowy--;
   owner.snowcnt = 0;
    } 

  // Crash sequence, one step per paint. The life is taken on step 1 only, and the banner only
  // shows while lives remain. For example, with 1 life left, lives drops to 0 at step 1, no banner
  // is shown, and End runs at step 19.
  if(owner.endz >= 1 && owner.endz != 20)
  {
   if(owner.endz == 1)
   {
   owner.lives--;
   if(owner.sound == 0)
   try{ 
   owner.sound3.play(1); 
   }catch(Exception e){ }
   }
   if(owner.lives != 0)
   {
   g.setColor(255,0,0);
   g.fillRect(0,owner.h / 2,owner.w,15);
   g.setColor(16777215);
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));   
   g.drawString("Lives Left: "+(owner.lives),owner.w / 2 ,owner.h / 2 + 3,g.TOP|g.HCENTER);
   }

   g.drawImage(owner.ufall,owner.ux,owner.uy + 10,g.TOP|g.HCENTER);
  
    owner.endz++;
	
   // After 18 crash frames the game ends if no lives are left. Otherwise resetRide restarts the same
   // stage and trial with endz back at 0.
   if(owner.endz == 19 && owner.lives == 0)
   { 
   owner.gameend = 1;
   owner.End();
   }
   else if(owner.endz == 19 && owner.lives != 0)
   owner.resetRide();
  }

  if(owner.conecnt <= 10)
  {
   // The cone image is chosen by depth band: y below 103, 103 to 126, and 127 or more.
   if(owner.coney < 103) 
    g.drawImage(owner.cone3,owner.conex,owner.coney,g.TOP|g.HCENTER);
   else if(owner.coney >= 103 && owner.coney < 127) 
    g.drawImage(owner.cone2,owner.conex,owner.coney,g.TOP|g.HCENTER);
   else if(owner.coney >= 127) 
    g.drawImage(owner.cone1,owner.conex,owner.coney,g.TOP|g.HCENTER);
	
    if(owner.endz == 0)
    {
    // While riding, the cone moves 1 px right and left on alternate paints, so it wobbles in
    // place.
    owner.xcnt++;
    if(owner.xcnt % 2 == 0)
    owner.conex++;
    else if(owner.xcnt % 2 != 0)
    owner.conex--;
	}
	
	if(owner.endz == 0)
	{
	  // A cone scores 10 when the rider has passed from one side of it to the other and the cone
	  // is level with the rider's feet, at uy + 24 to uy + 33. For example, cpoint 55, conex 85,
	  // ux 90 and coney 158 with uy 130 scores. The second branch covers passing from right to
	  // left.
	  if(owner.cpoint <= owner.conex && owner.ux > owner.conex &&
	     owner.coney >= owner.uy + 24 && owner.coney < owner.uy + 34)
         { 
   		    owner.prev = 10;
         owner.score += owner.prev;
         owner.popup = 1;
         owner.cones++;
         }
         else if(owner.cpoint >= owner.conex && owner.ux < owner.conex &&
	     owner.coney >= owner.uy + 24 && owner.coney < owner.uy + 34)
         { 
   		    owner.prev = 10;
         owner.score += owner.prev;
         owner.popup = 1;
         owner.cones++;
         }
	 }
	 
   
   // The crash box runs from ux - 15 to ux + 25 across and uy + 20 to uy + 30 down. With ux 55 and
   // uy 130 that is x 40 to 80 and y 150 to 160. A jump in progress (jumpcnt above 0) avoids the
   // crash.
   if(owner.conex >= owner.ux - 15 && owner.conex <= owner.ux + 25 && owner.coney >= owner.uy + 20 && 
    owner.coney <= owner.uy + 30 && owner.endz == 0 && owner.jumpcnt == 0) 
    owner.endz = 1;
   }
   else if(owner.conecnt > 10)
   {
  
   // Pins wait until no stone is in flight. Standing pins are drawn, and every pin moves 6 px down
   // per paint. Pin 9 goes from 76 past 135 after 10 paints, then the phase becomes 20 and the
   // rider's x picks a zone. For example, ux 85 gives zone 3, which knocks all pins, and ux under
   // 40 or 130 or more gives zone 0.
   if(owner.stonecnt == 0)
   {
     for (int i =0;i < owner.pinx.length;i++)
     {
      if(owner.wpin[i] == 0)
      g.drawImage(owner.pin,owner.pinx[i],owner.piny[i],g.TOP|g.HCENTER);
      if(owner.endz == 0) 
       owner.piny[i] += 6;
       if(owner.piny[9] >= 135 && owner.endz == 0)
       { 
       owner.endz = 20;
	
              if(owner.ux >= 40 && owner.ux < 60) 
       		  owner.hit = 1;
			  else if(owner.ux >= 60 && owner.ux < 80) 
       		  owner.hit = 2;
			  else if(owner.ux >= 80 && owner.ux < 90) 
			  owner.hit = 3;
			  else if(owner.ux >= 90 && owner.ux < 110) 
			  owner.hit = 4;
			  else if(owner.ux >= 110 && owner.ux < 130) 
			  owner.hit = 5;
			   else 
			  owner.hit = 0;
        }
   }
   }
   }
  
     // Level 2 only. stonecnt steps 0 to 1 to 2 while cones are still coming. Step 1 picks a
     // direction and step 2 moves the stone, and moving past h + 50 sets stonecnt back to 0 for
     // the next stone.
     if(owner.level == 2)
	 {
        if(owner.conecnt <= 10 && owner.endz == 0 && owner.stonecnt < 2)
        owner.stonecnt++;
		if(owner.stonecnt == 1)
		{
		owner.sRandom = new Random();
        // nextInt() % 2 is -1, 0 or 1. Its absolute value is 0 or 1, and adding 1 gives 1 or 2.
        owner.stoneran	= owner.sRandom.nextInt() % 2;
		if(owner.stoneran < 0)
		owner.stoneran = -owner.stoneran;
		owner.stoneran++;
		if(owner.stoneran == 1)
		{
		owner.stonex = 95;
        owner.stoney = 90;
		}
		else if(owner.stoneran == 2)
		{
		owner.stonex = 95;
        owner.stoney = 90;
		}
        }
        if(owner.stonecnt == 2)
        {
		if(owner.endz == 0)
		{
        // From y 90 to h + 50 (258) at 6 px per paint takes 28 paints. Direction 1 drifts left 6
        // px per paint and direction 2 drifts right 5 px.
        owner.stoney += 6;
		if(owner.stoney >= owner.h + 50)
		owner.stonecnt = 0; 
		}
		if(owner.stoneran == 1)
		{
		if(owner.endz == 0)
		owner.stonex -= 6;
  		// A stone at y h or more is no longer drawn but keeps moving until 258, which delays the
  		// next stone.
  		if(owner.stoney < 103) 
        {
    	dg.drawImage(owner.stone3,owner.stonex,owner.stoney,g.TOP|g.HCENTER,DirectGraphics.FLIP_HORIZONTAL);
       }
    	else if(owner.stoney >= 103 && owner.stoney < 127) 
    	dg.drawImage(owner.stone2,owner.stonex,owner.stoney,g.TOP|g.HCENTER,DirectGraphics.FLIP_HORIZONTAL);
    	else if(owner.stoney >= 127 && owner.stoney < owner.h) 
        g.drawImage(owner.stone1,owner.stonex,owner.stoney,g.TOP|g.HCENTER);
		}
		else if(owner.stoneran == 2)
		{
		if(owner.endz == 0)
		owner.stonex += 5;
  		if(owner.stoney < 103) 
    	g.drawImage(owner.stone3,owner.stonex,owner.stoney,g.TOP|g.HCENTER);
    	else if(owner.stoney >= 103 && owner.stoney < 127) 
    	g.drawImage(owner.stone2,owner.stonex,owner.stoney,g.TOP|g.HCENTER);
    	else if(owner.stoney >= 127 && owner.stoney < owner.h) 
    	dg.drawImage(owner.stone1,owner.stonex,owner.stoney,g.TOP|g.HCENTER,DirectGraphics.FLIP_HORIZONTAL);
		}
		// The stone's crash box is wider than the cone's: ux plus or minus 25 across, and uy + 15
		// to uy + 25 down. A jump avoids it in the same way.
		if(owner.stonex >= owner.ux - 25 && owner.stonex <= owner.ux + 25 && owner.stoney >= owner.uy + 15 && 
        owner.stoney <= owner.uy + 25 && owner.endz == 0 && owner.jumpcnt == 0) 
        owner.endz = 1;
     }
	 }
   

  // Snow specks move and are drawn only while riding, so they freeze during a crash or the pin
  // result.
  if(owner.endz == 0)
  {
  for (int i =0;i <= owner.ballx.length-1;i++)
  {
   g.setColor(204, 204, 204);
   g.fillArc(owner.ballx[i], owner.bally[i], 3, 3, 0, 360);
   if(i % 2 == 0)
   owner.ballx[i] -= 3;
   else if(i % 2 != 0)
   owner.ballx[i] += 3;
   owner.bally[i] += 6;
   if(owner.bally[i] > owner.h && i % 2 == 0)
   {
   owner.ballx[i] = 75;
   owner.bally[i] = 87;
   }
   else if(owner.bally[i] > owner.h && i % 2 != 0)
   {
   owner.ballx[i] = 100;
   owner.bally[i] = 87;
   }
  }
 }

 // Pin result, one step per paint. The zone marks its still-standing pins as knocked (1). The
 // throw counts only if every pin of the zone is newly knocked, in which case tilted pins are
 // drawn, and on step 2 the pins are credited and the hit sound plays. Otherwise "Missed" is
 // shown. Points come on step 3, and on step 15 the zone's pins go to 2 and the stage screen
 // opens.
 if(owner.endz == 20)
 {
	owner.pincnt++;	

      if(owner.hit == 1)
      {
	     
               if(owner.wpin[0] == 0)
			   owner.wpin[0] = 1;
               if(owner.wpin[1] == 0)
               owner.wpin[1] = 1;
			   if(owner.wpin[4] == 0)
               owner.wpin[4] = 1;
         
         
         // If any of these pins is already down (2) from trial 1, the check fails, "Missed" is
         // shown and nothing is credited.
         if(owner.wpin[0] == 1 && owner.wpin[1] == 1 && owner.wpin[4] == 1)  
		 {
          dg.drawImage(owner.pintilt,38,109,g.TOP|g.HCENTER,DirectGraphics.FLIP_VERTICAL);		 
		  dg.drawImage(owner.pintilt,59,101,g.TOP|g.HCENTER,DirectGraphics.FLIP_VERTICAL);
          g.drawImage(owner.pintilt,61,113,g.TOP|g.HCENTER);  
		  if(owner.pincnt == 2)
		 {
		       // The trial count is set to the zone's pin count, and the stage total adds it.
		       if(owner.trial == 1)
			   owner.hitdown1 = 3;
               else if(owner.trial == 2)
			   owner.hitdown2 = 3;
			   owner.hitdown += 3;
         
           if(owner.sound == 0)
           {
             try{
			  owner.sound2.play(1); 
			  }catch(Exception e){ }
            }
		 }
		 }
         else
		 {
         g.setColor(255,0,0);
         g.fillRect(0,owner.h / 2 + 13,owner.w,15);
         g.setColor(16777215);
         g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));   
         g.drawString("Missed",owner.w / 2 ,owner.h / 2 + 15,g.TOP|g.HCENTER);
        }
            
         if(owner.pincnt == 15) 
         {
          owner.wpin[0] = 2;
		  owner.wpin[1] = 2;
		  owner.wpin[4] = 2;
          owner.stagescreen = 1;
         }
      }
      else if(owner.hit == 2)
      {
	        if(owner.wpin[0] == 0)
			owner.wpin[0] = 1;
            if(owner.wpin[1] == 0)
            owner.wpin[1] = 1;
			if(owner.wpin[4] == 0)
            owner.wpin[4] = 1;
			if(owner.wpin[7] == 0)
            owner.wpin[7] = 1;

         if(owner.wpin[0] == 1 && owner.wpin[1] == 1 && owner.wpin[4] == 1 && owner.wpin[7] == 1)  
		 {
         dg.drawImage(owner.pintilt,38,109,g.TOP|g.HCENTER,DirectGraphics.FLIP_VERTICAL);		 
		 dg.drawImage(owner.pintilt,59,101,g.TOP|g.HCENTER,DirectGraphics.FLIP_VERTICAL);
		 g.drawImage(owner.pintilt,61,113,g.TOP|g.HCENTER);
         g.drawImage(owner.pintilt,41,94,g.TOP|g.HCENTER);
		  if(owner.pincnt == 2)
          {
		    if(owner.trial == 1)
			owner.hitdown1 = 4;
            else if(owner.trial == 2)
			owner.hitdown2 = 4;
			owner.hitdown += 4;
        
           if(owner.sound == 0)
           {
             try{
			  owner.sound2.play(1); 
               }catch(Exception e){ }
            }
			}
	      }
          else
		  {
           g.setColor(255,0,0);
           g.fillRect(0,owner.h / 2 + 13,owner.w,15);
           g.setColor(16777215);
           g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));   
           g.drawString("Missed",owner.w / 2 ,owner.h / 2 + 15,g.TOP|g.HCENTER);
          }
            
         if(owner.pincnt == 15) 
         {
          owner.wpin[0] = 2;
		  owner.wpin[1] = 2;
		  owner.wpin[4] = 2;
		  owner.wpin[7] = 2;
          owner.stagescreen = 1;
         }
        
         }
		 else if(owner.hit == 3)
         {
           // Zone 3 knocks every standing pin, and each newly knocked pin is drawn tilted.
           // Crediting sits inside the check for pin 9. For example, in trial 2 after a zone 1
           // throw with 3 pins down, 7 pins are newly knocked, giving hitdown2 7 and hitdown 10.
           for (int i =0;i < owner.pinx.length;i++)
            {
             if(owner.wpin[i] == 0)
              owner.wpin[i] = 1;
            }
             if(owner.wpin[0] == 1) 
             g.drawImage(owner.pintilt,38,109,g.TOP|g.HCENTER); 
             if(owner.wpin[1] == 1) 
             g.drawImage(owner.pintilt,59,101,g.TOP|g.HCENTER);
			 if(owner.wpin[2] == 1)
			 dg.drawImage(owner.pintilt,61,113,g.TOP|g.HCENTER,DirectGraphics.FLIP_VERTICAL);
			 if(owner.wpin[3] == 1) 
			 g.drawImage(owner.pin,81,85,g.TOP|g.HCENTER); 
			 if(owner.wpin[4] == 1) 
			dg.drawImage(owner.pintilt,77,113,g.TOP|g.HCENTER,DirectGraphics.FLIP_VERTICAL);
			 if(owner.wpin[5] == 1) 
			 dg.drawImage(owner.pintilt,101,85,g.TOP|g.HCENTER,DirectGraphics.FLIP_VERTICAL); 
			 if(owner.wpin[6] == 1) 
			 dg.drawImage(owner.pintilt,93,105,g.TOP|g.HCENTER,DirectGraphics.FLIP_VERTICAL); 
			 if(owner.wpin[7] == 1) 
			 dg.drawImage(owner.pintilt,117,105,g.TOP|g.HCENTER,DirectGraphics.FLIP_VERTICAL); 
			 if(owner.wpin[8] == 1) 
			 g.drawImage(owner.pintilt,105,101,g.TOP|g.HCENTER); 
			 if(owner.wpin[9] == 1)
			 {
               g.drawImage(owner.pintilt,97,56,g.TOP|g.HCENTER); 
               // Credits each newly knocked pin to the current trial and to the stage total, once,
               // on step 2.
               if(owner.pincnt == 2)
               {

                 for (int i =0;i < owner.pinx.length;i++)
                 {
                  if(owner.wpin[i] == 1 && owner.trial == 1)
			      {owner.hitdown1++; owner.hitdown++;} 
                  else if(owner.wpin[i] == 1 && owner.trial == 2)
			      {owner.hitdown2++; owner.hitdown++;} 
                 }
                 
            if(owner.sound == 0)
            {
             try{
			  owner.sound2.play(1); 
               }catch(Exception e){ }
            }
			
         }
         }
         
 
        // Sets all ten pins to down; zone 3 has just knocked every standing one.
        if(owner.pincnt == 15)
		{
		for (int i =0;i < owner.pinx.length;i++)
			owner.wpin[i] = 2;	
            owner.stagescreen = 1;
		}
		}	
		else if(owner.hit == 4)
		{
		        if(owner.wpin[2] == 0)
                owner.wpin[2] = 1;
         		if(owner.wpin[3] == 0)
            	owner.wpin[3] = 1;
				if(owner.wpin[6] == 0)
                owner.wpin[6] = 1;
				 if(owner.wpin[8] == 0)
                 owner.wpin[8] = 1;

         if(owner.wpin[2] == 1 && owner.wpin[3] == 1 && owner.wpin[6] == 1 && owner.wpin[8] == 1)  
		 {
         g.drawImage(owner.pintilt,101,85,g.TOP|g.HCENTER);		 
    	 g.drawImage(owner.pintilt,93,105,g.TOP|g.HCENTER); 
		 dg.drawImage(owner.pintilt,117,95,g.TOP|g.HCENTER,DirectGraphics.FLIP_VERTICAL);
		 dg.drawImage(owner.pintilt,105,110,g.TOP|g.HCENTER,DirectGraphics.FLIP_VERTICAL);
		 if(owner.pincnt == 2)
         {
		  if(owner.trial == 1)
		  owner.hitdown1 = 4;
          else if(owner.trial == 2)
		  owner.hitdown2 = 4;
		  owner.hitdown += 4;
        
           if(owner.sound == 0)
           {
             try{
			  owner.sound2.play(1); 
               }catch(Exception e){ }
            }
			}
	      }
         else
		 {
         g.setColor(255,0,0);
         g.fillRect(0,owner.h / 2 + 13,owner.w,15);
         g.setColor(16777215);
         g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));   
         g.drawString("Missed",owner.w / 2 ,owner.h / 2 + 15,g.TOP|g.HCENTER);
        }
            
         if(owner.pincnt == 15) 
         {
		  owner.wpin[2] = 2;
		  owner.wpin[3] = 2;
		  owner.wpin[6] = 2;
		  owner.wpin[8] = 2;
          owner.stagescreen = 1;
         }
        
         }
		 
		 else if(owner.hit == 5)
		{
		if(owner.wpin[2] == 0)
         owner.wpin[2] = 1;
         if(owner.wpin[3] == 0)
         owner.wpin[3] = 1;
		  if(owner.wpin[6] == 0)
         owner.wpin[6] = 1;
         if(owner.wpin[2] == 1 && owner.wpin[3] == 1 && owner.wpin[6] == 1)  
		 {
         g.drawImage(owner.pintilt,101,85,g.TOP|g.HCENTER);		 
		 dg.drawImage(owner.pintilt,117,95,g.TOP|g.HCENTER,DirectGraphics.FLIP_VERTICAL);
		 dg.drawImage(owner.pintilt,93,85,g.TOP|g.HCENTER,DirectGraphics.FLIP_VERTICAL);
         
		 if(owner.pincnt == 2)
		 {
		  if(owner.trial == 1)
		  owner.hitdown1 = 3;
          else if(owner.trial == 2)
		  owner.hitdown2 = 3;
	        owner.hitdown += 3;
            if(owner.sound == 0)
            {
             try{
			  owner.sound2.play(1); 
               }catch(Exception e){ }
            }
			}
	      }
         else
		 {
         g.setColor(255,0,0);
         g.fillRect(0,owner.h / 2 + 13,owner.w,15);
         g.setColor(16777215);
         g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));   
         g.drawString("Missed",owner.w / 2 ,owner.h / 2 + 15,g.TOP|g.HCENTER);
        }
            
         if(owner.pincnt == 15) 
         {
	       owner.wpin[2] = 2;
		   owner.wpin[3] = 2;
		   owner.wpin[6] = 2;
           owner.stagescreen = 1;
         }
         }
		 
		 
		 
		 else if(owner.hit == 0)
		 {
		 // Zone 0 knocks nothing, so only the banner is shown until step 15 opens the stage
		 // screen.
		 if(owner.pincnt == 15) 
        owner.stagescreen = 1;
		
         g.setColor(255,0,0);
         g.fillRect(0,owner.h / 2 + 13,owner.w,15);
         g.setColor(16777215);
         g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));   
        
         g.drawString("Missed",owner.w / 2 ,owner.h / 2 + 15,g.TOP|g.HCENTER);
		 }
		 
         
       // All ten in trial 1 gives 10 * 10 + 100 = 200 and skips trial 2. All ten over two trials
       // gives 100. Otherwise each pin is worth 5, e.g. 7 pins give 35. After trial 1 without all
       // ten, no branch matches and pinpoints is still 0 from resetRide, so nothing is added.
       if(owner.pincnt == 3)
       {
        if(owner.trial == 1 && owner.hitdown == 10)
 		{
		owner.pinpoints = (owner.hitdown * 10) + 100;
		owner.trial++;
		}
        else if(owner.trial == 2 && owner.hitdown == 10)
        owner.pinpoints = owner.hitdown * 10;
		
		else if(owner.trial == 2 && owner.hitdown != 10)
        owner.pinpoints = owner.hitdown * 5;
		
        owner.score +=  owner.pinpoints;
		// After a strike in trial 1, trial has already moved to 2 above, so the summary is filled
		// and the next FIRE goes on to the next stage. The summary counts 10 per cone, for example
		// 6 cones and 7 pins give 60 + 35 = 95. Cone points were already added to score during the
		// ride, so totalcp only feeds the display.
		if(owner.trial == 2)
		{
        owner.pinscore = owner.pinpoints; 
		owner.conescore = owner.cones * 10;
		owner.totalcp = owner.pinscore + owner.conescore;
		}
		}  
      }
    
      
   // The rider is drawn while riding and during the pin result. The crash sequence draws the fall
   // image instead. Each pose has its own vertical offset.
   if(owner.endz == 0 || owner.endz == 20)
  { 
   if(owner.dir == 0)
   g.drawImage(owner.umid,owner.ux,owner.uy,g.TOP|g.HCENTER);
   else if(owner.dir == 1)
   g.drawImage(owner.uleft,owner.ux,owner.uy + 4,g.TOP|g.HCENTER);
   else if(owner.dir == 2)
   g.drawImage(owner.uright,owner.ux,owner.uy - 1,g.TOP|g.HCENTER);
   else if(owner.dir == 3)
   g.drawImage(owner.ujump,owner.ux,owner.uy - 15,g.TOP|g.HCENTER);
  }
  
  
   g.setColor(16777215);
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
   g.drawString("Level: "+(owner.level),2,2,g.TOP|g.LEFT);
   g.drawString("Score: "+(owner.score),owner.w -75,2,g.TOP|g.LEFT);

   

  
    // The ring and the last points rise 8 px per paint from y 110. After 13 paints y is 6, which
    // is below 10, so the popup ends and resets.
    if(owner.popup == 1)
   {
   g.setColor(255,0,0);
   g.drawArc(owner.arcx - 9, owner.arcy, 18, 18, 0, 360);
 
   g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
   g.drawString(""+owner.prev, owner.w / 2,owner.arcy + 5,g.TOP|g.HCENTER);
   owner.arcy -= 8;
   if(owner.arcy < 10)
   {
   owner.arcy = 110;
   owner.popup = 0;
   }
   }

  }
  else if (owner.stagescreen == 1)
  {
  g.setColor(39423);
  g.fillRect(0,0,owner.w,owner.h);
  
  g.setColor(16777215);
  g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
  g.drawString("LEVEL "+owner.level,owner.w / 2,10,g.TOP |g.HCENTER);
 
  // Before trial 2, the screen names the trial about to start: after trial 1 of stage 3 it shows
  // "Stage 3" and "Trial 2". After trial 2 it shows the stage summary table.
  if(owner.trial != 2)
  {
  g.drawString("Stage "+owner.stage,owner.w / 2,owner.h / 2 - 10,g.TOP |g.HCENTER); 
  g.drawString("Trial "+(owner.trial+1),owner.w / 2,owner.h / 2 + 10,g.TOP |g.HCENTER);
  }
  else if(owner.trial == 2)
  {
  g.drawString("Stage "+owner.stage+" Score:",owner.w / 2,owner.h / 2 - 35,g.TOP |g.HCENTER);
  g.drawRect(7,owner.h / 2 - 15,161,60);
  
  g.drawString("Cones:",10 ,owner.h / 2 - 10,g.TOP|g.LEFT);
  g.drawString(""+owner.cones,75 ,owner.h / 2 - 10,g.TOP|g.LEFT);
  g.drawString("Pins:",10 ,owner.h / 2 + 8,g.TOP|g.LEFT);
  g.drawString(""+owner.hitdown1,75 ,owner.h / 2 + 8,g.TOP|g.LEFT);
  g.drawString("& "+owner.hitdown2,93 ,owner.h / 2 + 8,g.TOP|g.LEFT);
  g.drawString("TOTAL:",90 ,owner.h / 2 + 31,g.TOP|g.LEFT);
  
  g.drawLine(7 ,owner.h / 2 + 25,167 ,owner.h / 2 + 25);
  
  g.drawLine(140 ,owner.h / 2 - 15,140 ,owner.h / 2 + 44);
  
  g.drawString(""+owner.conescore,144 ,owner.h / 2 - 10,g.TOP|g.LEFT);
  g.drawString(""+owner.pinscore,144 ,owner.h / 2 + 8,g.TOP|g.LEFT);
  g.drawString(""+owner.totalcp,144 ,owner.h / 2 + 31,g.TOP|g.LEFT);
  }
  g.drawString("Press 'FIRE' To Continue",owner.w / 2,owner.h - 20,g.TOP|g.HCENTER);
  }
   // The pause banner is drawn over either screen. While paused, scroll stops repainting, so the
   // frame stays as it is.
   if(owner.checkPause)
   {
     g.setColor(255,0,0);
     g.fillRect(0,owner.h / 2 + 13,owner.w,15);
     g.setColor(16777215);
     g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));   
     g.drawString("Game Paused",owner.w / 2 ,owner.h / 2 + 15,g.TOP|g.HCENTER);
     }
     
	  // paintcnt counts paints up to 2. scroll pauses only after two paints, so the canvas is never
	  // paused before it first shows.
	  owner.paintcnt++;
      // Caps paintcnt at 2 so that scroll's hidden-canvas check can compare it with 2.
      if(owner.paintcnt >= 2)
      owner.paintcnt = 2;
  }
  /**
   * Pauses once the canvas is hidden after at least two paints. Otherwise, while not paused, it
   * moves things and repaints. Movement happens only while riding. The crash, the pin result and
   * the stage screen advance in paint, one step per repaint from here.
   */
  public void scroll() 
  {
    if (!isShown() && owner.paintcnt == 2)
    owner.checkPause = true;
    else if (!owner.checkPause)
    {
	if(owner.stagescreen == 0 && owner.endz == 0)
    {
	
         if(owner.conecnt <= 10)
 		 {
         		// The cone falls 8 px per tick from 87 and passes h after 16 ticks, at 215. It
         		// then respawns, counts as the next cone and records the rider's x in cpoint for
         		// the pass test in paint.
         		owner.coney += 8;
                if(owner.coney > owner.h)
			  {
                owner.coney = 87;
                owner.conecnt++;
                owner.cpoint = owner.ux;
			   }
		 }
		 
   // Holding a direction speeds up by 1 px per tick up to 6. From ux 55 going right the path is
   // 56, 58, 61, 65, 70, 76, 82 and so on. The move stops at w - 25 (151) going right or 25 going
   // left.
   if(owner.dir == 2 && owner.ux < owner.w-25)
   {
    if(owner.usercnt < 6)
    owner.usercnt++;
    owner.ux += owner.usercnt;
   }
   else if(owner.dir == 2 && owner.ux >= owner.w-25)
   {
    owner.dir = 0;
    owner.usercnt = 0;
   }
   else if(owner.dir == 1 && owner.ux > 25)
   {
    if(owner.usercnt < 6)
    owner.usercnt++;
    owner.ux -= owner.usercnt;
   }
   else if(owner.dir == 1 && owner.ux <= 25)
   {
    owner.dir = 0;
    owner.usercnt = 0;
   }
   else if(owner.dir == 3)
   {
    // A jump lasts 10 ticks. jumpcnt is above 0 on 9 of them, and the collision checks treat those
    // as safe.
    owner.jumpcnt++;
    if(owner.jumpcnt == 10)
    {
    owner.jumpcnt = 0;
    owner.dir = 0;
    owner.usercnt = 0;
     }
   }
   
   }
   repaint();
  }
  }

    /**
     * A new move can start only from dir 0 while riding and not paused, so a jump cannot be turned
     * into a slide. LEFT needs ux above 18 and RIGHT ux below 105.
     */
    public void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        switch (action) 
        { 
	    case Canvas.UP:
         if(owner.stagescreen == 0 && !owner.checkPause && owner.dir == 0 && owner.endz == 0)
         owner.dir = 3;
         break;
       case Canvas.LEFT:
        if(owner.stagescreen == 0 && !owner.checkPause && owner.dir == 0 && owner.ux > 18 && owner.endz == 0)
        owner.dir = 1;
        break; 
	   case Canvas.RIGHT:
        if(owner.stagescreen == 0 && !owner.checkPause && owner.dir == 0 && owner.ux < 105 && owner.endz == 0)
        owner.dir = 2;
        break; 
        case Canvas.DOWN:
        // on the stage screen DOWN falls through and works like FIRE
        if(owner.stagescreen == 0 && !owner.checkPause)
        break;
        case Canvas.FIRE:
        // After trial 1, FIRE starts trial 2 of the same stage. After trial 2, the next stage
        // starts with all pins standing. After stage 10, the level goes up and starts at stage 1
        // the same way; after stage 10 of level 2, the final level, the game ends as a win.
        if(owner.stagescreen == 1 && !owner.checkPause && (owner.endz == 0 || owner.endz == 20))
         {
          
           if(owner.stage <= 10 && owner.trial < 2)                     
          {  owner.trial++; owner.conecnt = 1; }
		   else if(owner.stage <= 10 && owner.trial == 2)
           { 
		    // All ten pins stand again, and the cone run and per-stage counts restart.
		    for(int k = 0;k < 10;k++)
            owner.wpin[k] = 0;                                     
		    owner.stage++; owner.trial = 1;
            owner.hitdown = 0;
	        owner.hitdown1 = 0;
	        owner.hitdown2 = 0; 
	        owner.cones = 0; 
            owner.conecnt = 1;
          }
		   // Stage 10 of level 1 moves to stage 1 of level 2. resetRide then runs on every path,
		   // even after End.
		   if(owner.stage > 10 && owner.level == 2)
           { owner.win = 1; owner.gameend = 1; owner.End(); }
		   else if(owner.stage > 10)
           {
		     owner.level++;
		   	 owner.stage = 1;
			 owner.conecnt = 1;
           }
		  
		  owner.resetRide();
         }
        break;
		default:
        // Only while riding: during a crash, the pin result or the stage screen, endz is not 0 and
        // the key does nothing. game stays 1, so the menu offers "Continue2play" and the ride
        // resumes where it stopped.
        if(keyCode == -6 && !owner.checkPause) // left soft key
        {
		if(owner.endz == 0)
        {
        owner.state = 2;
        owner.paintcnt =0;
        owner.display.setCurrent(owner.intro);  
        }
		}
		
		// This toggles even while paused and repaints once, because scroll does not repaint while
		// paused.
		if(keyCode == -7) // right soft key
		{
         owner.checkPause = !owner.checkPause;
         repaint();
        }
		break;
       }
    }
	
    /**
     * Releasing LEFT or RIGHT ends the move and resets the speed, but only if that same direction
     * is still active, so releasing a key after a jump has started changes nothing. UP and DOWN
     * have no release action.
     */
    public void keyReleased(int keyCode) {
        int action = getGameAction(keyCode);
		if(!owner.checkPause) { 
        switch (action) {
        case Canvas.UP:
        if(owner.stagescreen == 0 && !owner.checkPause)
        {
        }
        break;
		case Canvas.RIGHT:
        if(owner.stagescreen == 0 && owner.dir == 2 && !owner.checkPause && owner.endz == 0)
        {
        owner.dir = 0;
        owner.usercnt = 0;
        }
        break;
        case Canvas.LEFT:
        if(owner.stagescreen == 0 && owner.dir == 1 && !owner.checkPause && owner.endz == 0)
        {
         owner.dir = 0;
         owner.usercnt = 0;
        }
         break;
         case Canvas.DOWN:
         if(!owner.checkPause)
         {
         }
       break;
       }
      }
     }
    }   
	
	
}
