/*
 * Drives a one-on-one Robocode robot from its scan handler. Each scan turns the radar to hold
 * lock, aims a pattern-matching gun, and picks or drives towards a destination. It then advances
 * the waves and checks whether the enemy fired. Enemy shots are detected from drops in enemy
 * energy and stored as Wave objects, whose predicted bullet points push the robot to a new random
 * destination when one lands in its target box. The gun log, the learned angles and the lifetime
 * counters printed by endRound are static and survive from round to round, while waveArray and the
 * per-round counters are instance fields.
 */
package cw.megas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import robocode.AdvancedRobot;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;
import robocode.util.Utils;

public class Gridd extends AdvancedRobot {
    /**
     * Fixed power for every shot; bVel and the gun's flight-time estimate both follow from it, so
     * changing it shifts the replay length too.
     */
    static final double bPow = 2.2;// BULLET PWR
    /**
     * Speed of a bullet of power bPow: 20 - 3 * 2.2 = 13.4.
     */
    static final double bVel = 20 - 3 * bPow;// BULLET VELOCITY
    /**
     * Longest pattern, in logged ticks, the gun tries to match; the search falls back to shorter
     * patterns down to length zero.
     */
    static final int patDep = 30;// PATERN DEPTH

    /**
     * The seed is 80 long, at least patDep and more than the longest distance on an 800x600 field
     * divided by bVel (1000 / 13.4, about 75), so substring(0, patDep) and the replay in gun are
     * valid from the first scan. It is static, so the log keeps growing across rounds.
     */
    static String eLog = "00000000000000000000000000000000000000000000000000000000000000000000000000888888";

    @Override
    public void run() {
        // With more than one opponent the robot stops and only prints, skipping the colour,
        // turn-decoupling and radar-loop setup below.
        if (getOthers() > 1) {
            stop();
            printString("Gridd unable to adjust to more than 1 enemy");
            printString("Solution:  hybernation");
        } else {

            setBodyColor(new Color(3,59,4));
            setGunColor(Color.black);
            setRadarColor(Color.red);
            // Lets gun and radar turn independently of body and gun, which onScannedRobot needs
            // when it orders all three in the same tick.
            setAdjustGunForRobotTurn(true);
            setAdjustRadarForGunTurn(true);
            // Seeds the shared positions so doMovement has a destination to compare against; with
            // nextDestination equal to myPos the distance is zero, so the first check picks a
            // fresh point.
            myPos=new Point2D.Double(getX(),getY());
            nextDestination=myPos;
            lastPosition=myPos;
            // Keeps the radar sweeping in half turns between scans.
            while (true) {
                turnRadarRightRadians(Math.PI);
            }
        }
    }

    @Override
    public void onScannedRobot(ScannedRobotEvent e) {
        // Absolute bearing to the enemy in Robocode's compass frame, zero north and clockwise.
        double absoluteBearing = e.getBearingRadians() + getHeadingRadians();

        // RADAR
        setTurnRadarRightRadians(Utils.normalRelativeAngle(absoluteBearing - getRadarHeadingRadians()) * 4);

        // GUNN
        setTurnGunRightRadians(Utils.normalRelativeAngle(absoluteBearing - getGunHeadingRadians()));

        // gun sets its own gun turn after the head-on one above, and the later set call replaces
        // the earlier. doMovement runs before myPos is refreshed, so it measures from the position
        // stored at the previous scan.
        gun(e);
        doMovement(e);
        
        // Refreshed after movement is planned; moveWaves draws from this value and the next scan's
        // doMovement starts from it.
        myPos=new Point2D.Double(getX(),getY());
        myEnergy=getEnergy();

        // Waves are advanced before a new one may be added, so a wave made on this scan first
        // moves on the next scan.
        moveWaves(e);
        checkIfEnemyFired(e);

    }// SCAN _END_

    /*
     * when robot hit a wall.
     */
    @Override
    public void onHitWall(HitWallEvent e) {
        printString("Warning : hit wall");
        hitWallCount++;
        hitWallCountFinal++;
    }

    /**
     * Per-round count, reset each round because Robocode builds a new robot instance; the static
     * twin keeps the battle total.
     */
    double hitWallCount;
    static double hitWallCountFinal;

    /*
     * whenever Gridd robot was hit by an enemy bullet
     */
    @Override
    public void onHitByBullet(HitByBulletEvent e) {
        hitByBulletCount++;
        hitByBulletCountFinal++;
        
        // For each live wave, measures from the enemy's firing position the angle between the line
        // to where we stood when the wave was made and the line to where we stand now.
        for (int i = 0; i < waveArray.size(); i++) {
            Wave w=waveArray.get(i);
         double enemyFireX=w.enemyX;
         double enemyFireY=w.enemyY;
         double myFireX=w.firePlaceX;
         double myFireY=w.firePlaceY;
         double currentX=getX();
         double currentY=getY();
         
         double vector1X=enemyFireX-myFireX;
         double vector1Y=enemyFireY-myFireY;
         double vector2X=enemyFireX-currentX;
         double vector2Y=enemyFireY-currentY;
         double vector1AngleFromEast=Math.atan2(vector1Y, vector1X);
         double vector2AngleFromEast=Math.atan2(vector2Y, vector2X);
         // Both angles come from atan2(y, x); only their difference is kept.
         double enemyGunAngle=vector2AngleFromEast-vector1AngleFromEast;
         
         // Fills slots 1 to 3 in order, each once: slot k takes the angle from the wave at list
         // index k, and only after every lower slot is non-zero. Being static, learned slots carry
         // into later rounds.
         if(i==1&&learningAngle[1]==0)learningAngle[1]=enemyGunAngle;
         if(i==2&&learningAngle[1]!=0&&learningAngle[2]==0)learningAngle[2]=enemyGunAngle;
         if(i==3&&learningAngle[1]!=0&&learningAngle[2]!=0&&learningAngle[3]==0)learningAngle[3]=enemyGunAngle;
        }
    }

    double hitByBulletCount;
    static double hitByBulletCountFinal;

    /*
     * current round finish: win by any chance
     */
    @Override
    public void onWin(WinEvent e) {
        // Win and death both end the round and call endRound to print the tallies.
        winCount++;
        winCountFinal++;
        endRound();
    }

    double winCount;
    static double winCountFinal;

    /*
     * current round finish: Gridd died
     */
    @Override
    public void onDeath(DeathEvent e) {
        deathCount++;
        deathCountFinal++;
        endRound();
    }

    double deathCount;
    static double deathCountFinal;

    /*
     * when Gridd robot collided with another robot on the battleFeild.
     */
    @Override
    public void onHitRobot(HitRobotEvent e) {
        hitRobotCount++;
        hitRobotCountFinal++;
    }

    double hitRobotCount;
    static double hitRobotCountFinal;

    /*
     * when bullet from Gridd hit enemy robot
     */
    @Override
    public void onBulletHit(BulletHitEvent e) {
        bulletHitCount++;
        bulletHitCountFinal++;
    }

    double bulletHitCount;
    static double bulletHitCountFinal;

    /*
     * when Gridd's bullet missed target enemy robot
     */
    @Override
    public void onBulletMissed(BulletMissedEvent e) {
        bulletMissedCount++;
        bulletMissedCountFinal++;
    }

    double bulletMissedCount;
    static double bulletMissedCountFinal;

    /*
     * when Gridd's bullet hit enemy's bullet and successfully destroyed it.
     */
    @Override
    public void onBulletHitBullet(BulletHitBulletEvent e) {
        bulletHitBulletCount++;
        bulletHitBulletCountFinal++;
    }

    double bulletHitBulletCount;
    static double bulletHitBulletCountFinal;

    // pattern matching gun: logs the enemy's lateral velocity and replays
    // the longest matching pattern over the bullet flight time.
    public void gun(ScannedRobotEvent e) {
        int mLen = patDep;
        // Turns the body by cos(bearing) radians: zero when the enemy is square to the side, one
        // radian when it is dead ahead. doMovement runs next and its own turn order replaces this
        // one when it drives.
        setTurnRightRadians(Math.cos(e.getBearingRadians()));
        double absB = e.getBearingRadians();

        absB += getHeadingRadians();
        // Prepends the enemy's rounded lateral velocity as one char, so the newest entry sits at
        // index 0. A negative value such as -5 wraps to char 65531, and the (byte) cast in the
        // replay turns it back into -5.
        eLog = String.valueOf((char) Math.round(e.getVelocity()
                * Math.sin(e.getHeadingRadians() - absB))) + eLog;

        int i;
        int indX;
        // Looks for the most recent earlier occurrence of the newest mLen entries. The search
        // starts at index distance / bVel, or at the log's last index while the log is shorter
        // (larger fields), so at least that many later entries lie before the match and can be
        // replayed. mLen starts at patDep and drops by one after each failed
        // search. At length zero indexOf always succeeds, so the loop ends.
        while ((indX = eLog.indexOf(eLog.substring(0, mLen--),
                i = (int) Math.min(e.getDistance() / bVel, eLog.length() - 1))) < 0) {
        }

        // Replays i logged steps forward in time: indX walks down toward newer entries, each
        // adding asin(lateralVelocity / distance) to the bearing. Example: distance 400 gives i =
        // 29 steps, and a logged 8 adds asin(0.02), about 0.02 rad per step.
        do {
            absB += Math.asin((byte) eLog.charAt(indX--) / e.getDistance());
        } while (--i > 0);

        // Normalised into -π..π so the gun takes the shorter way round to the projected bearing.
        double bearing = Utils.normalRelativeAngle(absB
                - getGunHeadingRadians());
        setTurnGunRightRadians(bearing);
        setFire(bPow);

    }// end-of-gun kk
    
    /**
     * Point at a distance along a compass angle: x uses sin and y uses cos, matching Robocode
     * headings. calcPoint does the same sum.
     */
    public Point2D.Double project(Point2D.Double sourceLocation, double distance,
            double angle) {
            return new Point2D.Double(sourceLocation.x + distance * Math.sin(angle), 
                                      sourceLocation.y + distance * Math.cos(angle));

    }

    /**
     * Enemy x from our position plus distance along the absolute bearing; retrieveY is the
     * matching y.
     */
    public double retrieveX(ScannedRobotEvent e) {
        double edir = getHeadingRadians() + e.getBearingRadians();
        return getX() + Math.sin(edir) * e.getDistance();
        // gets the X coordinate ot the rotBot
    }

    public double retrieveY(ScannedRobotEvent e) {
        double edir = getHeadingRadians() + e.getBearingRadians();
        return getY() + Math.cos(edir) * e.getDistance();
        // gets the Y coordinate of the rotBot
    }

    /**
     * Draws the points 90 units ahead and 90 behind along heading plus turn; it only paints and
     * issues no orders.
     */
    public void predictPosition(double turn) {
        double ourHeading = getHeadingRadians();
        double totalTurn = turn + ourHeading;
        double predictiveDistance2 = -90;

        double dXTravel2 = Math.sin(totalTurn)
                * predictiveDistance2;
        double dYTravel2 = Math.cos(totalTurn)
                * predictiveDistance2;
        double finishX2 = getX() + dXTravel2;
        double finishY2 = getY() + dYTravel2;

        double predictiveDistance = 90;

        double dXTravel = Math.sin(totalTurn) * predictiveDistance;
        double dYTravel = Math.cos(totalTurn) * predictiveDistance;
        double finishX = getX() + dXTravel;
        double finishY = getY() + dYTravel;

        boolean fill = true;
        
        paintOval(finishX, finishY, 5, 5, Color.orange, fill);
        paintOval(finishX2, finishY2, 5, 5, Color.cyan, fill);
        paintLine(getX(), getY(), finishX, finishY, Color.red);
        paintLine(getX(), getY(), finishX2, finishY2, Color.yellow);
    }

    public void endRound() {

        printString("round status-------------------------------------------");
        // Each block prints when either the round count or the lifetime count is non-zero. Win and
        // death show only lifetime totals, and round numbers print one-based.
        if (hitWallCount != 0 || hitWallCountFinal != 0) {
            printString("wall hit for round " + (getRoundNum() + 1) + "=="
                    + hitWallCount);
            printString("final wall hit for Gridd ==" + hitWallCountFinal);
        }
        if (hitByBulletCount != 0 || hitByBulletCountFinal != 0) {
            printString("hit by bullet for round " + (getRoundNum() + 1) + "=="
                    + hitByBulletCount);
            printString("final hit by bullet for Gridd ==" + hitByBulletCountFinal);
        }
        if (winCountFinal != 0) {
           
            printString("final win for Gridd ==" + winCountFinal);
        }
        if (deathCountFinal != 0) {
            
            printString("final death for Gridd ==" + deathCountFinal);
        }
        if (hitRobotCount != 0 || hitRobotCountFinal != 0) {
            printString("hit robot for round " + (getRoundNum() + 1) + "=="
                    + hitRobotCount);
            printString("final hit robot for Gridd ==" + hitRobotCountFinal);
        }
        if (bulletHitCount != 0 || bulletHitCountFinal != 0) {
            printString("bullet hit for round " + (getRoundNum() + 1) + "=="
                    + bulletHitCount);
            printString("final bullet hit for Gridd ==" + bulletHitCountFinal);
        }
        if (bulletMissedCount != 0 || bulletMissedCountFinal != 0) {
            printString("bullet missed for round " + (getRoundNum() + 1) + "=="
                    + bulletMissedCount);
            printString("final bullet missed for Gridd ==" + bulletMissedCountFinal);
        }
        if (bulletHitBulletCount != 0 || bulletHitBulletCountFinal != 0) {
            printString("bullet hit bullet for round " + (getRoundNum() + 1)
                    + "==" + bulletHitBulletCount);
            printString("final bullet hit bullet for Gridd ==" + bulletHitBulletCountFinal);
        }

    }

    static Point2D.Double nextDestination ;
    static Point2D.Double lastPosition ;
    static Point2D.Double myPos ;
    static double myEnergy ;
    /**
     * Live enemy waves: added by checkIfEnemyFired, advanced and dropped in moveWaves, read by
     * doMovement and onHitByBullet. As an instance field it starts empty each round.
     */
    ArrayList<Wave> waveArray=new ArrayList<Wave>();
    /**
     * Learned angle offsets. Only slots 1 to 3 are written and read, and zero means not yet
     * learned.
     */
    static double[] learningAngle=new double[12];
    /**
     * Enemy energy at the last scan. It starts at the full 100, so the first scan sees a drop only
     * if the enemy already lost energy.
     */
    double previousEnergy = 100;
    /**
     * Multiplies every ahead order; nothing in the class changes it from 1.
     */
    double moveDirection = 1;

    // Picks a new random destination once the current one is reached or a
    // predicted enemy bullet falls into it; otherwise drives towards it.
    public void doMovement(ScannedRobotEvent e) {
        double distanceToTarget=e.getDistance();
        double distanceToNextDestination=myPos.distance(nextDestination);
       
        // The destination check and the drive orders sit inside this loop, so they run once per
        // live wave and not at all while waveArray is empty.
        for(int x=0;x<waveArray.size();x++){
        Wave w=waveArray.get(x);
        // Distance the wave's bullet will have covered one tick from now: (ticks since start + 1)
        // * speed. Example: speed 14 with 10 ticks gone gives 154.
        double radius=((getTime()-w.startTime)*w.waveSpeed)+w.waveSpeed;
        Point2D.Double hotBullet=project(w.origin, radius, w.angle);
        // Five candidate bullet points on that circle: head-on, the slot-1 angle stored on the
        // wave, slots 2 and 3 added to head-on, and head-on shifted by the lateral offset.
        Point2D.Double learnBullet=project(w.origin, radius, w.learning1);
        Point2D.Double learnBullet2=project(w.origin, radius, w.angle+learningAngle[2]);
        Point2D.Double learnBullet3=project(w.origin, radius, w.angle+learningAngle[3]);

        Point2D.Double latBullet=project(w.origin,radius,w.angle+w.latVel);
        
        double size1=36;// a full fat gridd
        double size2=36;
        // Rectangle2D takes x and y as its lowest corner, so half the size is taken off to centre
        // the box on nextDestination, as it is drawn.
        Rectangle2D.Double predictDestination=new Rectangle2D.Double(nextDestination.x-size1/2,nextDestination.y-size2/2,size1,size2);
        
        // A new destination is wanted when we are within 10 of it or any candidate point lands in
        // the 36 by 36 box around it.
        if(distanceToNextDestination<=10||predictDestination.contains(learnBullet)||predictDestination.contains(learnBullet2)||predictDestination.contains(learnBullet3)||predictDestination.contains(hotBullet)||predictDestination.contains(latBullet)){
                int i=0;
                // Field shrunk by 45 on every side, keeping picks away from the walls.
                Rectangle2D.Double battleField=new Rectangle2D.Double(45,45,getBattleFieldWidth()-90,getBattleFieldHeight()-90);
                // Runs 201 tries, since i++ < 200 stops only after i reaches 200. Each try goes in
                // a random direction, min(0.8 * enemy distance, 40 to 190) away. The last try
                // inside the field wins; if none is inside, the old destination stays.
                do{
                Point2D.Double testPoint=calcPoint(myPos,Math.min(distanceToTarget*0.8, 40+(150*Math.random())),(2*Math.PI*Math.random()));
                if (battleField.contains(testPoint)) {
                        nextDestination=testPoint;
                    }
                    
                } while (i++<200);
                lastPosition=myPos;
            } else {
                // Bearing to the destination relative to our heading; calcAngle uses atan2(dx,
                // dy), so it is a compass angle like getHeadingRadians.
                double angle=calcAngle(nextDestination,myPos)-getHeadingRadians();
                double direction=1;
                
                // A destination behind us is reached in reverse. The turn is flipped by π and the
                // drive negated, so after normalising the body turns at most a quarter turn.
                if (Math.cos(angle) < 0) {
                    angle += Math.PI;
                    direction = -1;
                }
       
                boolean fill=false;
                paintLine(myPos.x,myPos.y,nextDestination.x,nextDestination.y,Color.white);
                paintRect(nextDestination.x-size1/2,nextDestination.y-size2/2,size1,size2,Color.white,fill);
                paintLine(nextDestination.x-size1/2,nextDestination.y-size2/2,getX(),getY(),Color.white);
                
                paintRect(myPos.x-size1/2,myPos.y-size2/2,size1,size2,Color.green,fill);
                
                
                // Drives the remaining gap, signed by direction.
                setAhead(distanceToNextDestination*direction*moveDirection);
                setTurnRightRadians(angle=Utils.normalRelativeAngle(angle));
                // Holds still when the turn exceeds one radian, so the robot turns mostly in place
                // before driving; otherwise it goes at full speed 8.
                setMaxVelocity((Math.abs(angle) > 1) ? 0 : 8);
                predictPosition(Utils.normalRelativeAngle(angle));
                
            }// end-of-else kk
        }// end-of-for kk
    
    }// end-of-void kk
    
    public void printString(String text) {
        out.println(text);
    }

    public void printDouble(double value) {
        out.println(value);
    }

    public void printLong(long value) {
        out.println(value);
    }

    public void printFloat(float value) {
        out.println(value);
    }

    public void setColor(Color color) {
        // Robocode debug graphics, shown only when painting is enabled for the robot. The helpers
        // below truncate coordinates with int casts.
        Graphics g = getGraphics();
        g.setColor(color);
    }

    public void paintLine(double x, double y, double x2, double y2, Color color) {
        Graphics g = getGraphics();
        g.setColor(color);
        g.drawLine((int) x, (int) y, (int) x2, (int) y2);
    }

    public void paintRect(double x, double y, double sizeX, double sizeY,
            Color color, boolean fill) {
        Graphics g = getGraphics();
        g.setColor(color);
        // fill selects a filled shape, otherwise only the outline is drawn.
        if (fill)
            g.fillRect((int) x, (int) y, (int) sizeX, (int) sizeY);
        if (!fill)
            g.drawRect((int) x, (int) y, (int) sizeX, (int) sizeY);
    }

    public void paintOval(double x, double y, double sizeX, double sizeY,
            Color color, boolean fill) {
        Graphics g = getGraphics();
        g.setColor(color);
        if (fill)
            g.fillOval((int) x, (int) y, (int) sizeX, (int) sizeY);
        if (!fill)
            g.drawOval((int) x, (int) y, (int) sizeX, (int) sizeY);
    }
    
    private static Point2D.Double calcPoint(Point2D.Double p, double dist, double ang) {
		return new Point2D.Double(p.x+dist*Math.sin(ang), p.y+dist*Math.cos(ang));
	}
	private static double calcAngle(Point2D.Double p2, Point2D.Double p1) {
		return Math.atan2(p2.x-p1.x, p2.y-p1.y);
	}

    /**
     * One detected enemy shot. The constructor fills speed and enemy position, then
     * checkIfEnemyFired overwrites them and adds origin, startTime and the angles that doMovement
     * projects.
     */
    public class Wave {
        double firePlace;
        double firePlaceX;
        double firePlaceY;
        double enemyX;
        double enemyY;
        double waveSpeed;
        double distanceFromOrigin = 0;
        double originX;
        double originY;
        double startTime;
        double angle;
        double latVel;
        double learning1;
        Point2D.Double origin;
        double velCount;

        /**
         * Speed follows Robocode's bullet rule 20 - 3 * power; a 3.0 shot gives 11.
         */
        public Wave(ScannedRobotEvent e, double firePower) {
            waveSpeed = 20 - 3 * firePower;
            enemyX = retrieveX(e);
            enemyY = retrieveY(e);
            originX = retrieveX(e);
            originY = retrieveY(e);
        }

        public void move() {
            // Called once per scan from moveWaves, so this radius grows per scan; doMovement
            // derives its own radius from startTime instead.
            distanceFromOrigin += waveSpeed;
        }

        public void paint() {
            // The bounding box starts one radius left of and below the origin and is twice the
            // radius wide, which centres the circle on originX, originY.
            double bottomX = originX - distanceFromOrigin;
            double bottomY = originY - distanceFromOrigin;
            Graphics g = getGraphics();
            g.setColor(Color.red);
            g.drawOval((int) bottomX, (int) bottomY,
                    (int) (distanceFromOrigin * 2),
                    (int) (distanceFromOrigin * 2));
        }// endOfwave

        public void movement() {
            for (int i = 0; i < waveArray.size(); i++) {
                Graphics g = getGraphics();
                g.setColor(Color.red);
                g.fillRect((int) enemyX, (int) enemyY, 10, 10);
            }
        }// endOfMovement
        
        /**
         * Draws candidate points for every wave in the list, not only this one, and moveWaves
         * calls it once per wave. Learned points appear only for slots already set.
         */
        public void paintPredictedBullets(ScannedRobotEvent e){
            
            for(int i=0;i<waveArray.size();i++){
                Wave w=waveArray.get(i);
                double radius=(getTime()-w.startTime)*w.waveSpeed+w.waveSpeed;
                Point2D.Double hotBullet=project(w.origin,radius,w.angle);
                Point2D.Double learnBullet=project(w.origin,radius,w.learning1);
                Point2D.Double learnBullet2=project(w.origin,radius,w.angle+learningAngle[2]);
                Point2D.Double learnBullet3=project(w.origin,radius,w.angle+learningAngle[3]);

                Point2D.Double latBullet=project(w.origin,radius,w.angle+w.latVel);
                boolean fill=true;
                paintOval(latBullet.x-6,latBullet.y-7,14,14,new Color(100,0,0),fill);
                paintOval(hotBullet.x-6,hotBullet.y-7,14,14,new Color(100,0,0),fill);   
                
                if(learningAngle[1]!=0) paintOval(learnBullet.x-6,learnBullet.y-6,12,12,new Color(0,0,100),fill);
                if(learningAngle[2]!=0) paintOval(learnBullet2.x-6,learnBullet2.y-6,12,12,new Color(0,0,100),fill);
                if(learningAngle[3]!=0) paintOval(learnBullet3.x-6,learnBullet3.y-6,12,12,new Color(0,0,100),fill);
            }// end-of-for kk
        }// end-of-void kk

        public boolean isPast(ScannedRobotEvent e) {
            // A wave counts as past once it has travelled further than the enemy's current
            // distance from us.
            if (distanceFromOrigin > e.getDistance()) {
                return true;
            }
            return false;
        }// end-of-bool kk

    }// end-of-cls kk
    
    /**
     * Per scan, draws the predictions and destination boxes, advances each wave, and drops it once
     * it is past.
     */
    public void moveWaves(ScannedRobotEvent e){
        for(int i=0;i<waveArray.size();i++){
            Wave w=waveArray.get(i);
            w.paintPredictedBullets(e);
            boolean fill=false;
            paintLine(myPos.x,myPos.y,nextDestination.x,nextDestination.y,Color.white);
            paintRect(nextDestination.x-18,nextDestination.y-18,36,36,Color.white,fill);
            paintLine(nextDestination.x-18,nextDestination.y-18,getX(),getY(),Color.white);
            paintRect(myPos.x-18,myPos.y-18,36,36,Color.green,fill);
            w.move();
            if(w.isPast(e)){
                waveArray.remove(w);
            }// end-of-ifip kk
        }// end-of-for kk
        
    }// end-of-void kk
    
    public void checkIfEnemyFired(ScannedRobotEvent e){
        // A drop between 0 and 3 counts as a shot of that power; larger drops and any gain are
        // ignored. Example: 100 falling to 98 makes a 2.0 wave at speed 14.
        double changeInEnergy=previousEnergy-e.getEnergy();// ENEMY DA SHOOT??!!?
        if(changeInEnergy>0&&changeInEnergy<=3){
            Wave w=new Wave(e,changeInEnergy);
            w.enemyX=retrieveX(e);
            w.enemyY=retrieveY(e);
            w.firePlace=(getX()+getY());
            w.firePlaceX=getX();
            w.firePlaceY=getY();
            w.waveSpeed=20-3*changeInEnergy;
            double absBearing=e.getBearingRadians()+getHeadingRadians();
            w.startTime=getTime();
           
            // Head-on angle, from the enemy straight back at us.
            w.angle=Utils.normalRelativeAngle(absBearing+Math.PI);
            w.learning1=Utils.normalRelativeAngle(absBearing+Math.PI+learningAngle[1]);
            // Our lateral speed across that line divided by wave speed, used as an angle offset in
            // radians; 8 across at speed 14 gives about 0.57.
            w.latVel=getVelocity()*Math.sin(getHeadingRadians()-w.angle)/(w.waveSpeed);
            // Enemy position, where the wave starts, projected from our position along the
            // bearing.
            w.origin=project(new Point2D.Double(getX(),getY()),e.getDistance(),absBearing);
            
            waveArray.add(w);
        }// end-of-if kk
        // Stored on every scan, so each drop is counted only once.
        previousEnergy=e.getEnergy();
    }// end-of-void kk
}// _CLASS_END_
