/*
 * Runs a two-sided penalty shootout, from the first kick to the result screen. startMatch sets up
 * the two EventHistory sides. The key handlers and onFire move a shared step value through the
 * stages of each kick. tick advances the aim gauges, waits for the kick animation, launches the
 * ball and scores the outcome, while paint projects every field position onto a 176×208 screen.
 * phase tracks the match as a whole: start, five regulation kicks each, sudden death, and result.
 * On a result it updates GameSettings counters (wins, goals, tours, play time) and moves to the
 * next competition round, the score upload or the main menu.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PenaltyScene
    extends Scene
{
    /**
     * Created on the first getInstance call and then reused for every match; startMatch resets its
     * fields.
     */
    private static PenaltyScene instance = null;

    /**
     * One generator feeds every random choice here: who kicks first, the fireworks, the computer's
     * kick, and the keeper's behaviour.
     */
    public static final Random random = new Random();
    /**
     * 0 until the first tick, 1 for the regulation kicks, 2 for sudden death, 3 for the result
     * screen. The key handlers act only in phases 1 and 2.
     */
    public int phase = 0;
    /**
     * 0 when OpponentList reports the active player as selected, so the kick is aimed by hand. 1
     * otherwise, when only the keeper's behaviour is chosen.
     */
    public int turnMode = 0;
    /**
     * 0 aim or place the target, 1 choose the keeper mode, 2 power gauge, 3 spin gauge, 4 wait for
     * the kick animation, 5 ball in flight, 6 outcome shown.
     */
    public int step = 0;
    /**
     * At step 0 bit 1 is up, 2 down, 4 left and 8 right. At steps 2 and 3 a value of 2 or 4 makes
     * the gauge fall and any other value makes it rise.
     */
    public int aimFlags = 0;
    public Ball ball = null;
    public Striker keeper = null;
    public SpriteAnimation kicker = null;
    /**
     * Only the length of the aim preview line in paint. The real kick strength is powerLevel.
     */
    public int power = 3000;
    /**
     * Ranges kept by updateAimAndPower: elevation 0..30 and direction -30..30 in steps of 2,
     * powerLevel 5000..25000 in steps of 1800, spin -300..300 in steps of 50.
     */
    public int elevation = 0;
    public int direction = 0;
    public int powerLevel = 0;
    public int spin = 0;
    /**
     * 0 makes the keeper call startWindup, 1 makes it aimAt(targetX, targetY). It always stays
     * within 0..1.
     */
    public int choice = 0;
    /**
     * Target point on the goal plane, clamped by updateTarget to x -3660..3660 and y 0..2440.
     */
    public int targetX = 0;
    public int targetY = 0;
    /**
     * Exactly two sides after startMatch; activePlayer indexes the side now kicking.
     */
    public EventHistory[] players = null;
    public int activePlayer = 0;
    public boolean suddenDeath = false;
    public int highlightColor = 0;
    public String[] messages = null;
    public String[] prompts = null;
    public boolean goalScored = false;
    public boolean missed = false;
    private int frameCount = 0;
    private int scrollOffset = 0;
    private int promptTimer = 0;
    private int roundTimer = 0;
    private int refreshTimer = 0;
    private int blinkTimer = 0;
    private int idleTimer = 0;
    private int animTimer = 0;
    /**
     * Four rocket slots of 8 ints each: x, y, z, vx, vy, vz, life, colour. A null slot is free.
     */
    private int[][] bursts = null;
    /**
     * 88 spark slots of the same 8-int layout; rocket i owns slots 22*i to 22*i+21.
     */
    private int[][] particles = null;
    /**
     * Screen y of the bottom of the scoreboard labels, set in drawScoreboard. drawBackground
     * redraws only the band below it.
     */
    private int horizonY = 208;
    /**
     * Time stamp taken in onShow; 0 means there is no open interval to add to playTime.
     */
    private long shownTime = 0L;

    public static PenaltyScene getInstance()
    {
        // Lazy creation with no locking, so the first call must come before the scene is used.
        if ( instance == null )
            instance = new PenaltyScene();
        return instance;
    }

    private PenaltyScene()
    {
    }

    /**
     * Resets both sides and the scene objects for a fresh match. The sides are stored before
     * setupTurn and resetRound because both read players[activePlayer], and ball, keeper and
     * kicker must exist before resetRound resets them.
     */
    public final void startMatch( EventHistory first, EventHistory second )
    {
        ball = new Ball();
        keeper = new Striker();
        kicker = new SpriteAnimation();
        phase = 0;
        first.hits = 0;
        first.clear();
        second.hits = 0;
        second.clear();
        players = new EventHistory[2];
        players[0] = first;
        players[1] = second;
        // A non-positive nextInt picks players[1], so each side starts about half the time.
        activePlayer = random.nextInt() <= 0 ? 1 : 0;
        setupTurn();
        suddenDeath = false;
        messages = null;
        prompts = null;
        // resetRound clears messages and prompts again, so the nulling just above has no lasting
        // effect.
        resetRound();
    }

    /**
     * Puts the aim values back to their start for the next kick and resets the ball, keeper and
     * kicker. The two prompts alternate every 60 ticks (see drawMessages).
     */
    private void resetRound()
    {
        aimFlags = 0;
        power = 3000;
        // A kick starts 10 up from flat and straight ahead.
        elevation = 10;
        direction = 0;
        powerLevel = 0;
        spin = 0;
        choice = 1;
        targetX = 0;
        // 1220 is half of 2440, so the keeper target starts at the centre of the goal.
        targetY = 1220;
        messages = null;
        promptTimer = 0;
        if ( OpponentList.getInstance().isSelected( players[activePlayer] ) )
            prompts = (new String[] {
                players[activePlayer].name + " " + Localizer.getText( "SCENE_SHOOT" ), Localizer.getText( "SCENE_SHOOT_ANGLE" )
            } );
        else
            prompts = (new String[] {
                players[activePlayer].name + " " + Localizer.getText( "SCENE_SHOOT" ), Localizer.getText( "SCENE_KEEPER_MODE" )
            } );
        goalScored = false;
        missed = false;
        ball.reset();
        keeper.reset();
        kicker.reset();
    }

    /**
     * Frame interval asked for by the scene loop; every per-tick count here (70 for auto-advance,
     * 60 per prompt) is measured in these frames.
     */
    public final long getDelay()
    {
        return 35L;
    }

    public final boolean onUp( boolean confirm )
    {
        // Outside regulation and sudden death, keys are swallowed with true.
        if ( phase != 1 && phase != 2 )
            return true;
        switch ( step )
        {
        // Up and down are exclusive: setting bit 1 clears bit 2, so elevation never moves both
        // ways in one tick.
        case 0:
            aimFlags &= -3;
            aimFlags |= 1;
            return true;

        // Pressing a direction during the spin or power gauge abandons it and goes back to aiming
        // with all flags cleared.
        case 3:
            promptTimer = 0;
            prompts = (new String[] {
                Localizer.getText( "SCENE_SHOOT_ANGLE" )
            } );
            step = 0;
            aimFlags = 0;
            return true;

        case 2:
            promptTimer = 0;
            prompts = (new String[] {
                Localizer.getText( "SCENE_SHOOT_ANGLE" )
            } );
            step = 0;
            aimFlags = 0;
            return true;

        case 1:
            // Resetting blinkTimer restarts the blink in its visible half, so the new choice shows
            // at once.
            blinkTimer = 0;
            choice++;
            // Two choices, so incrementing wraps 1 to 0.
            if ( choice >= 2 )
                choice = 0;
            return true;

        default:
            return false;
        }
    }

    /**
     * Clears the bit onUp sets, only at step 0. The other steps of phases 1–2 return false.
     */
    public final boolean onUpReleased()
    {
        if ( phase != 1 && phase != 2 )
            return true;
        switch ( step )
        {
        case 0:
            aimFlags &= -2;
            return true;
        }
        return false;
    }

    /**
     * Mirror of onUp. Down sets bit 2 and clears bit 1, and the step 1 choice goes the other way
     * round.
     */
    public final boolean onDown( boolean confirm )
    {
        if ( phase != 1 && phase != 2 )
            return true;
        switch ( step )
        {
        case 0:
            aimFlags &= -2;
            aimFlags |= 2;
            return true;

        case 3:
            promptTimer = 0;
            prompts = (new String[] {
                Localizer.getText( "SCENE_SHOOT_ANGLE" )
            } );
            step = 0;
            aimFlags = 0;
            return true;

        case 2:
            promptTimer = 0;
            prompts = (new String[] {
                Localizer.getText( "SCENE_SHOOT_ANGLE" )
            } );
            step = 0;
            aimFlags = 0;
            return true;

        case 1:
            blinkTimer = 0;
            choice--;
            if ( choice < 0 )
                choice = 1;
            return true;

        default:
            return false;
        }
    }

    /**
     * Clears the bit onDown sets, only at step 0.
     */
    public final boolean onDownReleased()
    {
        if ( phase != 1 && phase != 2 )
            return true;
        switch ( step )
        {
        case 0:
            aimFlags &= -3;
            return true;
        }
        return false;
    }

    /**
     * Left and right share the bit pair 4 and 8. In turnMode 0 they only reverse the sweep,
     * because updateAimAndPower keeps one of the two bits set.
     */
    public final boolean onLeft( boolean confirm )
    {
        if ( phase != 1 && phase != 2 )
            return true;
        switch ( step )
        {
        case 0:
            aimFlags &= -9;
            aimFlags |= 4;
            return true;

        case 3:
            promptTimer = 0;
            prompts = (new String[] {
                Localizer.getText( "SCENE_SHOOT_ANGLE" )
            } );
            step = 0;
            aimFlags = 0;
            return true;

        case 2:
            promptTimer = 0;
            prompts = (new String[] {
                Localizer.getText( "SCENE_SHOOT_ANGLE" )
            } );
            step = 0;
            aimFlags = 0;
            return true;

        case 1:
            blinkTimer = 0;
            choice++;
            if ( choice >= 2 )
                choice = 0;
            return true;

        default:
            return false;
        }
    }

    /**
     * Bit 4 is cleared only in turnMode 1. In turnMode 0 the direction keeps sweeping after onLeft
     * and bounces at ±30.
     */
    public final boolean onLeftReleased()
    {
        if ( phase != 1 && phase != 2 )
            return true;
        switch ( step )
        {
        case 0:
            if ( turnMode == 1 )
                aimFlags &= -5;
            return true;
        }
        return false;
    }

    /**
     * Mirror of onLeft for the right bit 8.
     */
    public final boolean onRight( boolean confirm )
    {
        if ( phase != 1 && phase != 2 )
            return true;
        switch ( step )
        {
        case 0:
            aimFlags &= -5;
            aimFlags |= 8;
            return true;

        case 3:
            promptTimer = 0;
            prompts = (new String[] {
                Localizer.getText( "SCENE_SHOOT_ANGLE" )
            } );
            step = 0;
            aimFlags = 0;
            return true;

        case 2:
            promptTimer = 0;
            prompts = (new String[] {
                Localizer.getText( "SCENE_SHOOT_ANGLE" )
            } );
            step = 0;
            aimFlags = 0;
            return true;

        case 1:
            blinkTimer = 0;
            choice--;
            if ( choice < 0 )
                choice = 1;
            return true;

        default:
            return false;
        }
    }

    /**
     * Bit 8 is cleared only in turnMode 1, for the same reason as in onLeftReleased.
     */
    public final boolean onRightReleased()
    {
        if ( phase != 1 && phase != 2 )
            return true;
        switch ( step )
        {
        case 0:
            if ( turnMode == 1 )
                aimFlags &= -9;
            return true;
        }
        return false;
    }

    /**
     * A hand-aimed kick starts at aiming (step 0). Otherwise the turn starts at the keeper-mode
     * choice (step 1).
     */
    private void setupTurn()
    {
        if ( OpponentList.getInstance().isSelected( players[activePlayer] ) )
        {
            turnMode = 0;
            step = 0;
        } else
        {
            turnMode = 1;
            step = 1;
        }
    }

    /**
     * Alternates between the two sides and re-derives turnMode and step for the new kicker.
     */
    private void nextPlayer()
    {
        activePlayer++;
        if ( activePlayer >= players.length )
            activePlayer = 0;
        setupTurn();
    }

    /**
     * Fire during a hand-aimed kick: aim → power → spin → kick. aimFlags 4 makes each gauge first
     * fall to its floor and then rise.
     */
    private void advanceAiming()
    {
        switch ( step )
        {
        case 0:
            promptTimer = 0;
            prompts = (new String[] {
                Localizer.getText( "SCENE_POWER" )
            } );
            step = 2;
            // powerLevel is 0 after resetRound, so the first tick clamps it to 5000 and flips to
            // rising: 5000, 6800, … 24800, then 25000, where it turns back.
            aimFlags = 4;
            return;

        case 2:
            promptTimer = 0;
            prompts = (new String[] {
                Localizer.getText( "SCENE_SPIN" )
            } );
            step = 3;
            aimFlags = 4;
            return;

        case 3:
            promptTimer = 0;
            prompts = null;
            // Starting the kicker animation is what later sets kicker.state bit 8, which tick at
            // step 4 waits for.
            kicker.activate();
            step = 4;
            aimFlags = 0;
            return;
        }
    }

    /**
     * Fire while the other side kicks. At step 1, choice 0 starts the kick at once with the
     * automatic keeper, and choice 1 first lets the target be placed at step 0. Fire at step 0
     * then starts the kick.
     */
    private void advanceKeeping()
    {
        switch ( step )
        {
        case 0:
            promptTimer = 0;
            prompts = null;
            kicker.activate();
            step = 4;
            aimFlags = 0;
            return;

        case 1:
            switch ( choice )
            {
            case 0:
                promptTimer = 0;
                prompts = null;
                kicker.activate();
                step = 4;
                break;

            case 1:
                promptTimer = 0;
                prompts = (new String[] {
                    Localizer.getText( "SCENE_DIRECTION" )
                } );
                step = 0;
                break;
            }
            aimFlags = 0;
            break;
        }
    }

    /**
     * Fire in phase 3 leaves the result screen. In phases 1 and 2 it advances the current kick's
     * step, and at step 6 it decides whether the match goes on.
     */
    public final boolean onFire( boolean confirm )
    {
        if ( phase == 3 )
        {
            // Competition mode (gameMode 1): the selected side goes on only if its hits are at
            // least both sides' hits, otherwise the match is lost.
            if ( OpponentList.getInstance().gameMode == 1 )
                if ( OpponentList.getInstance().selected.hits >= players[0].hits && OpponentList.getInstance().selected.hits >= players[1].hits )
                {
                    OpponentList.getInstance().nextOpponent();
                    startMatch( OpponentList.getInstance().selected, OpponentList.getInstance().currentOpponent() );
                    Navigator.getInstance().message = Localizer.getText( "SCENE_ROUND" ) + " " + ( OpponentList.getInstance().rounds + 1 );
                    // A state of -1 falls into onEnter's default branch, so the next opponent's
                    // graphics are loaded again.
                    Preloader.getInstance().state = -1;
                    Navigator.getInstance().show( getInstance() );
                } else
                {
                    // A lost competition offers its score for upload, over the match, then goes
                    // on to the main menu.
                    ScoreUploadScene upload = new ScoreUploadScene( ScoreUploadScene.MODE_LOCAL );
                    upload.backScene = this;
                    upload.nextScene = MainMenu.getInstance();
                    upload.userName = OpponentList.getInstance().selected.name;
                    upload.score = OpponentList.getInstance().score;
                    Navigator.getInstance().show( upload );
                }
            else
                Navigator.getInstance().show( MainMenu.getInstance() );
            return true;
        }
        if ( phase != 1 && phase != 2 )
            return true;
        switch ( step )
        {
        default:
            break;

        case 6:
            // If either comparison fails, the match ends here whatever the kick counts.
            // possibleHits() of each side is measured against the other side's hits.
            if ( players[0].possibleHits() >= players[1].hits && players[1].possibleHits() >= players[0].hits )
            {
                // Results are judged only when both sides have kicked the same number of times,
                // after the second kick of each pair.
                if ( players[0].writeIndex == players[1].writeIndex )
                    switch ( phase )
                    {
                    case 1:
                        // After five kicks each, a tie clears both histories and moves to sudden
                        // death. Otherwise the match ends.
                        if ( players[0].writeIndex >= 5 )
                            if ( players[0].hits != players[1].hits )
                            {
                                promptTimer = 0;
                                prompts = (new String[] {
                                    Localizer.getText( "SCENE_PRESS_FIRE" )
                                } );
                                phase = 3;
                            } else
                            {
                                players[0].clear();
                                players[1].clear();
                                suddenDeath = true;
                                phase = 2;
                            }
                        break;

                    case 2:
                        // In sudden death the five display slots are cleared when full, and any
                        // difference in hits after a pair ends the match.
                        if ( players[0].writeIndex >= 5 )
                        {
                            players[0].clear();
                            players[1].clear();
                        }
                        if ( players[0].hits != players[1].hits )
                        {
                            promptTimer = 0;
                            prompts = (new String[] {
                                Localizer.getText( "SCENE_PRESS_FIRE" )
                            } );
                            phase = 3;
                        }
                        break;
                    }
            } else
            {
                promptTimer = 0;
                prompts = (new String[] {
                    Localizer.getText( "SCENE_PRESS_FIRE" )
                } );
                phase = 3;
            }
            if ( phase == 3 )
            {
                // Losing: the selected side has fewer hits than one of the sides. Competition mode
                // then stores the running score in the high score table.
                if ( OpponentList.getInstance().selected.hits < players[0].hits || OpponentList.getInstance().selected.hits < players[1].hits )
                {
                    if ( OpponentList.getInstance().gameMode == 1 )
                    {
                        GameSettings.getInstance().addScore( OpponentList.getInstance().selected.name, OpponentList.getInstance().score );
                        GameSettings.getInstance().saveScores();
                    }
                    break;
                }
                if ( OpponentList.getInstance().gameMode == 1 )
                    OpponentList.getInstance().score += ( ( OpponentList.getInstance().selected.hits - players[0].hits + ( OpponentList.getInstance().selected.hits - players[1].hits ) ) * ( OpponentList.getInstance().rounds + 1 ) * 6 + 15 );
                // A win raises matchesWon in every game mode, not only mode 1.
                GameSettings.getInstance().matchesWon++;
                // Tours: the most competition rounds won in one run, this win included.
                if ( OpponentList.getInstance().gameMode == 1 && OpponentList.getInstance().rounds >= GameSettings.getInstance().tours )
                    GameSettings.getInstance().tours = OpponentList.getInstance().rounds + 1;
                GameSettings.getInstance().saveSettings();
                break;
            }
            // The match goes on: the next side kicks with fresh aim values.
            Sound.getInstance().play( 5 );
            nextPlayer();
            resetRound();
            break;

        case 0:
        case 1:
        case 2:
        case 3:
            // Steps 0–3 go to the handler for this turn mode. Steps 4 and 5 ignore fire.
            switch ( turnMode )
            {
            case 0:
                advanceAiming();
                return true;

            case 1:
                advanceKeeping();
                return true;
            }
            break;

        case 4:
        case 5:
            break;
        }
        return true;
    }

    /**
     * Confirm behaves exactly like fire.
     */
    public final boolean onConfirm()
    {
        return onFire( true );
    }

    public final boolean onCancel()
    {
        Navigator.getInstance().show( GameMenu.getInstance() );
        return true;
    }

    /**
     * Returns true while graphics are still loading. State 3 means ready, state 2 means loading,
     * and any other state starts loading both sides' type graphics.
     */
    public final boolean onEnter()
    {
        boolean loading;
        switch ( Preloader.getInstance().state )
        {
        default:
            Preloader.getInstance().startGame( false, new int[] {
                players[0].typeId, players[1].typeId
            } );
            fullRepaint = true;
            loading = true;
            break;

        case 3:
            loading = false;
            break;

        case 2:
            loading = true;
            break;
        }
        repaintCurrent();
        return loading;
    }

    public final boolean onShow()
    {
        // If the base class handles the show, no time stamp is taken, so onHide adds nothing for
        // it.
        if ( super.onShow() )
            return true;
        shownTime = System.currentTimeMillis();
        Sound.getInstance().stop();
        return false;
    }

    public final boolean onHide()
    {
        // shownTime of 0 means no pending stamp. Resetting it keeps the same interval from
        // being added twice.
        if ( shownTime > 0L )
        {
            GameSettings.getInstance().playTime += System.currentTimeMillis() - shownTime;
            GameSettings.getInstance().saveSettings();
            shownTime = 0L;
        }
        Sound.getInstance().play( 2 );
        return false;
    }

    /**
     * Per-tick gauge motion for a hand-aimed kick, driven by aimFlags.
     */
    private void updateAimAndPower()
    {
        switch ( step )
        {
        case 0:
            if ( ( aimFlags & 1 ) != 0 )
            {
                elevation += 2;
                if ( elevation > 30 )
                    elevation = 30;
            }
            if ( ( aimFlags & 2 ) != 0 )
            {
                elevation -= 2;
                if ( elevation < 0 )
                    elevation = 0;
            }
            // With neither horizontal bit set, bit 4 is switched on, so the direction always keeps
            // sweeping and reverses at ±30.
            if ( ( aimFlags & 4 ) != 0 )
            {
                direction -= 2;
                if ( direction < -30 )
                {
                    // Going past the limit clamps and reverses. From 0 the sweep reaches -30 after
                    // 15 ticks, then turns right.
                    direction = -30;
                    aimFlags &= -5;
                    aimFlags |= 8;
                }
            } else
            if ( ( aimFlags & 8 ) != 0 )
            {
                direction += 2;
                if ( direction > 30 )
                {
                    direction = 30;
                    aimFlags &= -9;
                    aimFlags |= 4;
                }
            } else
            {
                aimFlags |= 4;
            }
            return;

        case 2:
            // Matches the whole flags value: 2 or 4 falls, and anything else, including 8, rises.
            switch ( aimFlags )
            {
            case 2:
            case 4:
                powerLevel -= 1800;
                if ( powerLevel <= 5000 )
                {
                    powerLevel = 5000;
                    aimFlags = 8;
                }
                return;

            default:
                powerLevel += 1800;
                if ( powerLevel >= 25000 )
                {
                    powerLevel = 25000;
                    aimFlags = 4;
                }
                return;
            }

        case 3:
            switch ( aimFlags )
            {
            case 2:
            case 4:
                spin -= 50;
                // From 0 the spin falls to -300 in 6 ticks, then rises to 300 and turns again.
                if ( spin <= -300 )
                {
                    spin = -300;
                    aimFlags = 8;
                }
                return;

            default:
                spin += 50;
                if ( spin >= 300 )
                {
                    spin = 300;
                    aimFlags = 4;
                }
                return;
            }
        }
    }

    /**
     * Moves the keeper target by 100 per tick at step 0. The switch needs exactly one bit set, so
     * a held up plus left (5) moves nothing.
     */
    private void updateTarget()
    {
        switch ( step )
        {
        case 0:
            switch ( aimFlags )
            {
            case 1:
                targetY += 100;
                if ( targetY > 2440 )
                    targetY = 2440;
                break;

            case 2:
                targetY -= 100;
                if ( targetY < 0 )
                    targetY = 0;
                break;

            case 4:
                targetX -= 100;
                if ( targetX < -3660 )
                    targetX = -3660;
                break;

            case 8:
                targetX += 100;
                if ( targetX > 3660 )
                    targetX = 3660;
                break;
            }
            break;
        }
    }

    /**
     * Fireworks on the result screen. Rockets rise from the goal line and burst into sparks, which
     * slow, fall and fade.
     */
    private void updateParticles()
    {
        if ( bursts == null )
            bursts = new int[4][];
        if ( particles == null )
            particles = new int[88][];
        for ( int i = 0; i < bursts.length; i++ )
            if ( bursts[i] == null )
            {
                // Remainders run from -49 to 49 and only 48 and 49 pass, so an empty slot launches
                // with about a 2% chance each tick.
                if ( random.nextInt() % 50 > 47 )
                {
                    bursts[i] = new int[8];
                    // Launch x for slots 0..3 is -3660, -1220, 1220, 3660: spread evenly across
                    // the goal width, at the goal depth 11000.
                    bursts[i][0] = -3660 + 7320 * i / 3;
                    bursts[i][1] = 0;
                    bursts[i][2] = 11000;
                    bursts[i][3] = random.nextInt() % 40;
                    bursts[i][4] = 300;
                    bursts[i][5] = -150;
                    bursts[i][6] = 50;
                    bursts[i][7] = Screen.palette[Math.abs( random.nextInt() ) % Screen.palette.length];
                }
            } else
            {
                bursts[i][0] += bursts[i][3];
                bursts[i][1] += bursts[i][4];
                bursts[i][2] += bursts[i][5];
                // Vertical speed starts at 300 and drops by 10 each tick, so it reaches 0 after 30
                // ticks and the rocket bursts at its peak, before its life of 50 runs out.
                bursts[i][4] -= 10;
                bursts[i][6]--;
                // a rocket that lands, stalls or burns out explodes into 22 sparks
                if ( bursts[i][1] <= 0 || bursts[i][4] <= 0 || bursts[i][6] <= 0 )
                {
                    for ( int j = 0; j < 22; j++ )
                    {
                        particles[22 * i + j] = new int[8];
                        particles[22 * i + j][0] = bursts[i][0];
                        particles[22 * i + j][1] = bursts[i][1];
                        particles[22 * i + j][2] = bursts[i][2];
                        // Sideways and upward spread come from signed remainders. The z speed is
                        // always zero or toward the viewer.
                        particles[22 * i + j][3] = random.nextInt() % 300;
                        particles[22 * i + j][4] = 60 + random.nextInt() % 200;
                        particles[22 * i + j][5] = -(Math.abs( random.nextInt() ) % 150);
                        particles[22 * i + j][6] = 100;
                        particles[22 * i + j][7] = Screen.palette[Math.abs( random.nextInt() ) % Screen.palette.length];
                    }

                    bursts[i] = null;
                }
            }

        for ( int l = 0; l < particles.length; l++ )
            if ( particles[l] != null )
            {
                particles[l][0] += particles[l][3];
                particles[l][1] += particles[l][4];
                particles[l][2] += particles[l][5];
                particles[l][4] -= 2;
                // Each spark speed is multiplied by 14/16 per tick; for example 200 becomes 175,
                // then 153.
                particles[l][3] = ( particles[l][3] * 14 ) >> 4;
                particles[l][4] = ( particles[l][4] * 14 ) >> 4;
                particles[l][5] = ( particles[l][5] * 14 ) >> 4;
                particles[l][6]--;
                // A spark is removed when it reaches the ground or after its 100 ticks of life.
                if ( particles[l][1] <= 0 || particles[l][6] <= 0 )
                    particles[l] = null;
            }

    }

    /**
     * Per-frame update. Phase 0 only plays the start sound and enters phase 1. In phases 1–3 the
     * sprites and ball advance and then the current step is handled. Any other phase does nothing.
     */
    public final void tick()
    {
        switch ( phase )
        {
        default:
            return;

        case 0:
            Sound.getInstance().play( 5 );
            phase = 1;
            return;

        case 1:
        case 2:
            break;

        case 3:
            break;
        }
        keeper.update();
        kicker.advance();
        ball.update();
        // The check runs before the increment, so BackgroundScreen animates once every 10 ticks.
        if ( refreshTimer >= 10 )
        {
            BackgroundScreen.getInstance();
            BackgroundScreen.advanceFrame();
            refreshTimer = 0;
        }
        frameCount++;
        scrollOffset += 4;
        promptTimer++;
        refreshTimer++;
        roundTimer++;
        blinkTimer++;
        idleTimer++;
        animTimer++;
        // Steps 0–3 move gauges or the keeper target by turn mode and return early.
        switch ( step )
        {
        default:
            switch ( turnMode )
            {
            case 0:
                updateAimAndPower();
                repaintCurrent();
                return;

            case 1:
                updateTarget();
                repaintCurrent();
                return;
            }
            break;

        case 6:
            // The outcome screen runs the fireworks after the match. During a match it fires on
            // its own after 70 ticks, counted from the goal or miss.
            if ( phase == 3 )
                updateParticles();
            else
            if ( roundTimer >= 70 )
                onFire( true );
            fullRepaint = true;
            break;

        case 4:
            // The ball leaves only once kicker.state has bit 8 set. Until then step 4 just waits.
            if ( ( kicker.state & 8 ) != 0 )
            {
                Sound.getInstance().play( 4 );
                if ( !OpponentList.getInstance().isSelected( players[activePlayer] ) )
                {
                    powerLevel = 25000;
                    elevation = Math.abs( random.nextInt() ) % 18;
                    direction = random.nextInt() % 23;
                    spin = random.nextInt() % 300;
                } else
                if ( random.nextInt() % 5 >= 3 )
                {
                    targetX = random.nextInt() % 3660;
                    targetY = Math.abs( random.nextInt() ) % 2440;
                    choice = 1;
                } else
                {
                    choice = 0;
                }
                // This is the same split as the aim line in paint. Elevation divides powerLevel
                // into a vertical part and a horizontal part, then direction divides the horizontal
                // part into sideways x and forward z.
                int horizontal = Rng.cosMul( powerLevel, elevation );
                ball.vel.x = Rng.sinMul( horizontal, direction );
                ball.vel.y = Rng.sinMul( powerLevel, elevation );
                ball.vel.z = Rng.cosMul( horizontal, direction );
                ball.acc.x = spin;
                step = 5;
                switch ( choice )
                {
                case 0:
                    keeper.startWindup();
                    break;

                case 1:
                    keeper.aimAt( targetX, targetY );
                    break;
                }
            }
            break;

        case 5:
            if ( ( ball.flags & 0x20 ) != 0 )
                Sound.getInstance().play( 0 );
            // A ball higher on screen than horizonY leaves the band drawBackground redraws, so the
            // whole screen is repainted.
            if ( projectY( ball.pos.y, ball.pos.z ) <= horizonY )
                fullRepaint = true;
            if ( !goalScored && !missed )
            {
                // Masking with -57 clears bits 8, 16 and 32, leaving 1 for a goal and 2 for a
                // miss.
                if ( ( ball.flags & -57 ) == 1 )
                {
                    Sound.getInstance().play( 1 );
                    scrollOffset = 0;
                    highlightColor = 8191812;
                    messages = (new String[] {
                        Localizer.getText( "SCENE_GOAL" )
                    } );
                    players[activePlayer].addResult( 1 );
                    goalScored = true;
                    promptTimer = 0;
                    prompts = (new String[] {
                        Localizer.getText( "SCENE_PRESS_FIRE" )
                    } );
                    roundTimer = 0;
                    step = 6;
                } else
                if ( ( ball.flags & -57 ) == 2 || ball.vel.x == 0 && ball.vel.z == 0 || ball.vel.z < 0 )
                {
                    if ( ( ball.flags & 0x20 ) == 0 )
                        Sound.getInstance().play( 3 );
                    scrollOffset = 0;
                    highlightColor = 16691119;
                    messages = (new String[] {
                        Localizer.getText( "SCENE_MISSED" )
                    } );
                    players[activePlayer].addResult( 2 );
                    fullRepaint = true;
                    missed = true;
                    promptTimer = 0;
                    prompts = (new String[] {
                        Localizer.getText( "SCENE_PRESS_FIRE" )
                    } );
                    roundTimer = 0;
                    step = 6;
                }
                // This sits inside the !goalScored && !missed guard, so goals rises exactly
                // once per goal by a selected kicker.
                if ( goalScored && OpponentList.getInstance().isSelected( players[activePlayer] ) )
                {
                    GameSettings.getInstance().goals++;
                    GameSettings.getInstance().saveSettings();
                }
            }
            break;
        }
        repaintCurrent();
    }

    /**
     * Draws the pitch and background, then frame i of the throne sheet, using the frame's own
     * height as the y.
     */
    private void drawBackground( Graphics g )
    {
        // Unless fullRepaint is set, only the band from horizonY to 208 is redrawn. drawScoreboard
        // updates horizonY later in the same paint, so this uses the previous frame's value. The
        // initial 208 gives an empty clip.
        if ( fullRepaint )
            Screen.clipToScreen( g );
        else
            g.setClip( 0, horizonY, 176, 208 - horizonY );
        g.drawImage( Preloader.getInstance().fieldImage, 0, 0, Graphics.LEFT | Graphics.TOP );
        BackgroundScreen.getInstance().drawBackground( g );
        Screen.clipToScreen( g );
        int i = Preloader.getInstance().throne.getFrameHeight( 1 );
        Preloader.getInstance().throne.drawFrame( g, 0, 88, i );
    }

    /**
     * Draws each side's flag, hit count, five result boxes and name. It also sets horizonY for the
     * next frame.
     */
    private void drawScoreboard( Graphics g )
    {
        SpriteSheet spritesheet = Preloader.getInstance().flags;
        // showNames is true for the first 60 of every 120 frames. The name shows then and the score
        // otherwise.
        boolean showNames = frameCount % 120 < 60;
        Screen.clipToScreen( g );
        // The flag frame is the typeId only for typeId 0 on the left (1 on the right); otherwise
        // it is counted from the end of the sheet.
        if ( players[0].typeId == 0 )
            spritesheet.drawFrame( g, players[0].typeId, 3, 3 );
        else
            spritesheet.drawFrame( g, spritesheet.getFrameCount() - 1 - players[0].typeId, 3, 3 );
        int x1 = 3 + ( 6 + spritesheet.getFrameWidth( players[0].typeId ) );
        // (flag height − font height) >> 1 centres the hit count vertically beside the flag.
        int y1 = 3 + ( spritesheet.getFrameHeight( players[0].typeId ) - Screen.boldDefault.getHeight() >> 1 );
        Draw.setFont( g, Screen.boldDefault );
        Draw.drawText( g, 0, 0xffffc0, "" + players[0].hits, x1, y1, Graphics.LEFT | Graphics.TOP, 40 );
        int x = 3;
        int y = 6 + spritesheet.getFrameHeight( players[0].typeId );
        for ( int i = 0; i < 5; i++ )
        {
            int border;
            int fill;
            // Box colours follow addResult in tick: 1 (goal) is green, 2 (miss) is red, and an
            // empty slot is grey.
            switch ( players[0].values[i] )
            {
            case 1:
                fill = 65280;
                border = 0xffffff;
                break;

            case 2:
                fill = 0xff0000;
                border = 0xffffff;
                break;

            default:
                fill = 0x444444;
                border = 0xffffff;
                break;
            }
            g.setColor( fill );
            g.fillRect( x, y, 6, 6 );
            g.setColor( border );
            g.drawRect( x, y, 6, 6 );
            x += 10;
        }

        y += 10;
        // the human player's name alternates with the running score
        String leftLabel = ( OpponentList.getInstance().gameMode != 1 || !OpponentList.getInstance().isSelected( players[0] ) || showNames ) ? players[0].name : Localizer.getText( "SCENE_SCORE" ) + " : " + OpponentList.getInstance().score;
        Draw.setFont( g, Screen.fancyFont );
        Draw.drawText( g, 0, 0xffff00, leftLabel, 3, y, Graphics.LEFT | Graphics.TOP, 40 );
        // The right side is laid out from the right edge, with its boxes running leftward from x
        // 166.
        x = 173 - spritesheet.getFrameWidth( players[1].typeId );
        if ( players[1].typeId == 1 )
            spritesheet.drawFrame( g, players[1].typeId, x, 3 );
        else
            spritesheet.drawFrame( g, spritesheet.getFrameCount() - 1 - players[1].typeId, x, 3 );
        x -= 6;
        y = 3 + ( spritesheet.getFrameHeight( players[1].typeId ) - Screen.boldDefault.getHeight() >> 1 );
        Draw.setFont( g, Screen.boldDefault );
        Draw.drawText( g, 0, 0xffffc0, "" + players[1].hits, x, y, Graphics.RIGHT | Graphics.TOP, 40 );
        x = 166;
        y = 6 + spritesheet.getFrameHeight( players[1].typeId );
        for ( int k = 0; k < 5; k++ )
        {
            int border;
            int fill;
            switch ( players[1].values[k] )
            {
            case 1:
                fill = 65280;
                border = 0xffffff;
                break;

            case 2:
                fill = 0xff0000;
                border = 0xffffff;
                break;

            default:
                fill = 0x444444;
                border = 0xffffff;
                break;
            }
            g.setColor( fill );
            g.fillRect( x, y, 6, 6 );
            g.setColor( border );
            g.drawRect( x, y, 6, 6 );
            x -= 10;
        }

        y += 10;
        String rightLabel = ( OpponentList.getInstance().gameMode != 1 || !OpponentList.getInstance().isSelected( players[1] ) || showNames ) ? players[1].name : Localizer.getText( "SCENE_SCORE" ) + " : " + OpponentList.getInstance().score;
        Draw.setFont( g, Screen.fancyFont );
        Draw.drawText( g, 0, 0xffff00, rightLabel, 173, y, Graphics.RIGHT | Graphics.TOP, 40 );
        horizonY = y + Screen.fancyFont.getHeight();
        if ( suddenDeath )
            Preloader.getInstance().sudden.drawFrame( g, 0, 88, 0 );
    }

    /**
     * Draws any centred outcome messages (not on the result screen) and the bottom prompt line.
     */
    private void drawMessages( Graphics g )
    {
        if ( messages != null && phase != 3 )
        {
            Screen.clipToScreen( g );
            Draw.setFont( g, Screen.headerFont );
            int lineHeight = Screen.headerFont.getHeight() + 4;
            // Centres the block of lines vertically: (208 − total height) >> 1.
            int y = 208 - lineHeight * messages.length >> 1;
            for ( int k = 0; k < messages.length; k++ )
            {
                String message = messages[k];
                int width = Screen.headerFont.stringWidth( message );
                // a highlight band sweeps across the text
                int bandX = ( 176 - width >> 1 ) - 20 + scrollOffset % ( width + 40 );
                Draw.drawText( g, 0, 0xffffff, message, 88, y, Graphics.HCENTER | Graphics.TOP, 40 );
                // Redraws the text in highlightColor clipped to the band, giving a sweeping shine.
                g.setClip( bandX, y - 2, 20, lineHeight );
                Draw.drawText( g, highlightColor, 0, message, 88, y, Graphics.HCENTER | Graphics.TOP, -1 );
                y += lineHeight;
            }

            Screen.clipToScreen( g );
        }
        if ( prompts != null && prompts.length > 0 )
        {
            Draw.setFont( g, Screen.titleFont );
            // Each prompt stays 60 ticks before the next. promptTimer is zeroed whenever prompts
            // change, so a new list starts with its first entry.
            int prompt = promptTimer / 60 % prompts.length;
            Draw.drawText( g, 0, 0xffffff, prompts[prompt], 88, 207, Graphics.HCENTER | Graphics.BOTTOM, -1 );
        }
    }

    /**
     * sparks false draws the rockets as streaks 3 pixels wide, ending 3 ticks of motion ahead.
     * sparks true draws the sparks as discs.
     */
    private void drawBursts( Graphics g, boolean sparks )
    {
        if ( bursts != null && !sparks )
        {
            for ( int i = 0; i < bursts.length; i++ )
                if ( bursts[i] != null )
                {
                    int x1 = projectX( bursts[i][0], bursts[i][2] );
                    int y1 = projectY( bursts[i][1], bursts[i][2] );
                    int x2 = projectX( bursts[i][0] + bursts[i][3] * 3, bursts[i][2] + bursts[i][5] * 3 );
                    int y2 = projectY( bursts[i][1] + bursts[i][4] * 3, bursts[i][2] + bursts[i][5] * 3 );
                    g.setColor( bursts[i][7] );
                    g.drawLine( x1 - 1, y1, x2 - 1, y2 );
                    g.drawLine( x1, y1, x2, y2 );
                    g.drawLine( x1 + 1, y1, x2 + 1, y2 );
                }

        }
        if ( particles != null && sparks )
        {
            for ( int j = 0; j < particles.length; j++ )
                if ( particles[j] != null )
                {
                    int x = projectX( particles[j][0], particles[j][2] );
                    int y = projectY( particles[j][1], particles[j][2] );
                    // The disc shrinks with life: 100/12 gives 8 pixels at the burst, falling to
                    // 0.
                    int radius = particles[j][6] / 12;
                    g.setColor( particles[j][7] );
                    g.fillArc( x - ( radius >> 1 ), y - ( radius >> 1 ), radius, radius, 0, 360 );
                }

        }
    }

    /**
     * The result screen. On ties players[1] counts as the winner, since players[0] needs strictly
     * more hits.
     */
    private void drawResult( Graphics g )
    {
        EventHistory winner = players[0].hits <= players[1].hits ? players[1] : players[0];
        // A competition win by the selected side shows a panel with flag and score; any other
        // result shows the throne close-up with fireworks.
        boolean competitionWon = OpponentList.getInstance().gameMode == 1 && OpponentList.getInstance().isSelected( winner );
        if ( competitionWon )
        {
            SpriteSheet spritesheet = Preloader.getInstance().flags;
            Draw.fillQuad( g, 22, 62, 132, 83, 0xb0, 0 );
            int textColor = OpponentList.getInstance().isSelected( winner ) ? 8191812 : 16691119;
            g.setColor( OpponentList.getInstance().isSelected( winner ) ? 48896 : 14288909 );
            g.drawRect( 22, 62, 132, 83 );
            int lineHeight = Screen.titleFontAlt.getHeight() + 3;
            int flagHeight = spritesheet.getFrameHeight( winner.typeId ) + 3;
            // Centres four rows vertically: the name, flag, wins text and score.
            int y = ( 208 - lineHeight - flagHeight - ( Screen.titleFontAlt.getHeight() + 3 ) - ( Screen.titleFontAlt.getHeight() + 3 ) ) >> 1;
            System.err.println( "wonTeam.ownerName = " + winner.name );
            Draw.setFont( g, Screen.titleFontAlt );
            Draw.drawText( g, 0, textColor, winner.name, 88, y, Graphics.HCENTER | Graphics.TOP, -1 );
            int flagY = y + lineHeight;
            spritesheet.drawFrame( g, winner.typeId, 176 - spritesheet.getFrameWidth( winner.typeId ) >> 1, flagY );
            String winsText = Localizer.getText( "SCENE_WINS_THE_MATCH" );
            int textY = flagY + flagHeight;
            Draw.setFont( g, Screen.titleFontAlt );
            Draw.drawText( g, 0, textColor, winsText, 88, textY, Graphics.HCENTER | Graphics.TOP, -1 );
            textY += lineHeight;
            Draw.setFont( g, Screen.titleFontAlt );
            Draw.drawText( g, 0, textColor, Localizer.getText( "SCENE_SCORE" ) + " : " + OpponentList.getInstance().score, 88, textY, Graphics.HCENTER | Graphics.TOP, -1 );
        } else
        {
            Preloader.getInstance().thronecloseup.drawFrame( g, 2, 0, 0 );
            Vector lines = Localizer.wrapText( Localizer.getText( "SCENE_WINS_BLESSER" ) + " " + winner.name + "|", 176, Screen.titleFontAlt );
            Draw.setFont( g, Screen.titleFontAlt );
            for ( int i = 0; i < lines.size(); i++ )
                Draw.drawText( g, 0, 8191812, ( (String) lines.elementAt( i ) ), 88, 25 * i, Graphics.HCENTER | Graphics.TOP, -1 );

            drawBursts( g, false );
            drawBursts( g, true );
            Preloader.getInstance().thronecloseup.drawFrame( g, 3, 0, 0 );
            Preloader.getInstance().thronecloseup.drawFrame( g, winner.typeId, 0, 0 );
        }
    }

    /**
     * Draws back to front. The ball is drawn in the layer that matches its depth between the goal
     * layers, the keeper and the kicker.
     */
    public final void paint( Graphics g )
    {
        drawBackground( g );
        ball.paintShadow( g );
        // the ball is drawn in depth order relative to the goal parts and the players
        if ( ball.pos.z >= 18000 )
            ball.paintBall( g );
        int goalX = projectX( 0, 11000 );
        int goalY = projectY( 0, 11000 );
        Preloader.getInstance().gates.drawFrame( g, 0, goalX, goalY );
        keeper.paintSprite( g );
        kicker.paintBehind( g );
        if ( ball.pos.z >= 14000 && ball.pos.z < 18000 )
            ball.paintBall( g );
        // A missed ball under the crossbar height 2440 goes behind gate frame 1. A goal goes
        // between frames 1 and 2, inside the net.
        if ( ball.pos.z >= 11000 && ball.pos.z < 14000 && ball.pos.y < 2440 && ( ball.flags & -57 ) == 2 )
            ball.paintBall( g );
        Preloader.getInstance().gates.drawFrame( g, 1, goalX, goalY );
        if ( ball.pos.z >= 11000 && ball.pos.z < 14000 && ( ball.flags & -57 ) == 1 )
            ball.paintBall( g );
        Preloader.getInstance().gates.drawFrame( g, 2, goalX, goalY );
        keeper.paintFrame( g );
        // Marker for the keeper target while it is being placed.
        if ( turnMode == 1 && step == 0 )
        {
            int markerX = projectX( targetX, 11000 );
            int markerY = projectY( targetY, 11000 );
            Preloader.getInstance().keeperMode.drawFrame( g, 2, markerX, markerY );
        }
        if ( ball.pos.z >= 11000 && ball.pos.z < 14000 && ball.pos.y > 2440 && ( ball.flags & -57 ) == 2 )
            ball.paintBall( g );
        // Preview of the kick direction: a red line in the air and a grey one on the ground below
        // it.
        if ( turnMode == 0 && step == 0 )
        {
            int horizontal = Rng.cosMul( power, elevation );
            int endX = ball.pos.x + Rng.sinMul( horizontal, direction );
            int endY = ball.pos.y + Rng.sinMul( power, elevation );
            int endZ = ball.pos.z + Rng.cosMul( horizontal, direction );
            int startScreenX = projectX( ball.pos.x, ball.pos.z );
            int startScreenY = projectY( ball.pos.y, ball.pos.z );
            int endScreenX = projectX( endX, endZ );
            int endScreenY = projectY( endY, endZ );
            g.setColor( 0xff0000 );
            g.drawLine( startScreenX, startScreenY, endScreenX, endScreenY );
            g.drawLine( startScreenX + 1, startScreenY, endScreenX + 1, endScreenY );
            g.setColor( 0x404040 );
            g.drawLine( startScreenX, projectY( 0, ball.pos.z ), endScreenX, projectY( 0, endZ ) );
            g.drawLine( startScreenX + 1, projectY( 0, ball.pos.z ), endScreenX + 1, projectY( 0, endZ ) );
        }
        if ( ball.pos.z >= 0 && ball.pos.z < 11000 )
            ball.paintBall( g );
        kicker.paintFront( g );
        if ( ball.pos.z < 0 )
            ball.paintBall( g );
        // Gauges sit just beyond the ball at depth +170.
        int gaugeX = projectX( ball.pos.x, ball.pos.z + 170 );
        int gaugeY = projectY( ball.pos.y, ball.pos.z + 170 );
        if ( turnMode == 0 && step == 2 )
        {
            int powerWidth = Preloader.getInstance().power.getFrameWidth( 0 );
            // The power frame is clipped to show a share equal to powerLevel/25000, growing upward
            // from gaugeY. At 15000 that is 60% of its height.
            int powerHeight = Preloader.getInstance().power.getFrameHeight( 0 ) * powerLevel / 25000;
            g.setClip( gaugeX - ( powerWidth >> 1 ), gaugeY - powerHeight, powerWidth, powerHeight );
            Preloader.getInstance().power.drawFrame( g, 0, gaugeX, gaugeY );
        }
        Screen.clipToScreen( g );
        if ( turnMode == 0 && step == 3 )
        {
            Preloader.getInstance().spinBody.drawFrame( g, 0, gaugeX, gaugeY );
            // The slider moves by half the body width times spin/300, so ±300 puts it at either
            // end of the body.
            Preloader.getInstance().spinSlider.drawFrame( g, 0, gaugeX + ( Preloader.getInstance().spinBody.getFrameWidth( 0 ) * spin / 300 >> 1 ), gaugeY );
        }
        if ( turnMode == 1 && step == 1 )
        {
            // Blinks on 5 of every 10 ticks; the chosen icon uses its lit frame while on.
            boolean blinkOn = blinkTimer % 10 < 5;
            boolean aimedChosen = choice == 1;
            Preloader.getInstance().keeperMode.drawFrame( g, aimedChosen & blinkOn ? 3 : 2, 58, 104 );
            boolean automaticChosen = choice == 0;
            Preloader.getInstance().keeperMode.drawFrame( g, automaticChosen & blinkOn ? 1 : 0, 118, 104 );
        }
        drawScoreboard( g );
        drawMessages( g );
        if ( phase == 3 )
        {
            drawResult( g );
        } else
        {
            Screen.drawCommands( g, "", "COMMAND_BACK" );
        }
    }

    // perspective projection of a field position at depth z to a screen x
    public static final int projectX( int x, int z )
    {
        // The camera sits 4000 behind depth 0, and the scale shrinks to zero at depth 62000. For
        // the goal post x 3660 at z 11000: 3660×51000/2772000 = 67, so screen x is 155.
        z += 4000;
        return 88 + ( x * ( 66000 - z ) ) / 2772000;
    }

    // perspective projection of a height at depth z to a screen y
    public static final int projectY( int y, int z )
    {
        // Ground y is raised by 2000 and depth lifts points by z/294. The goal line ground gives
        // 208 − 36 − 51 = 121, and the crossbar 2440 gives 208 − 81 − 51 = 76.
        y += 2000;
        z += 4000;
        return ( 208 - ( y * ( 66000 - z ) ) / 2772000 ) - z / 294;
    }

    public final String toString()
    {
        return "[Scene]";
    }
}
