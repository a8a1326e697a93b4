/*
 * Holds the state of one on-screen object (image, position, frame, zoom, touch state and up to
 * five text labels), draws it, and turns touch input into press states. SetButton resets it
 * through Init and places it. Each frame, DrawSprite calls PutSprite, which stores the inclusive
 * screen box x1..y2. CheckButton and CheckPos hit-test against that stored box, so a press is
 * tested against the box from the last draw or zoom. The gInfo.ClickButton flag is shared by all
 * objects and lets only one normal or toggle button hold a press at a time.
 */
package bradeto.engine.lib;

import javax.microedition.khronos.opengles.GL10;

public class ButtonObject {
	public int type = 0;        // 버튼종류
	public Sprite pattern;		// 버튼그림

	public float x = 0.0f;      // 표시X
	public float y = 0.0f;      // 표시Y
	public float ox = 0.0f;     // 원래위치X
	public float oy = 0.0f;     // 원래위치Y
	public float lx = 0.0f;     // 왼쪽끝위치X
	public float ly = 0.0f;     // 위쪽끝위치Y
	public float zx = 0.0f;     // 확대X
	public float zy = 0.0f;     // 확대Y
	public float scalex = 1.0f; // 스케일X
	public float scaley = 1.0f; // 스케일Y

	public int motion = 0;      // 그림번호
	public float frame = 0.0f;    // 그림순서
	public int frmnum = 0;      // 실제프레임

	public float angle = 0.0f; // 각도
	public int x1 = 0, y1 = 0;  // 좌상표시X,Y
	public int x2 = 0, y2 = 0;  // 우하표시X,Y
	public float rx = 0.0f, ry = 0.0f; // HP에 표시위치 X,Y
	public float trans = 1.0f;  // 투명도
	public boolean scroll = false; // 스크롤여부
	public boolean flip = false;    // 반전여부
	public boolean show = true;    // 표시여부
	public boolean dead = true;    // 버튼유효여부
	public boolean fade = true;    // 페이드여부
	public int effect = 0;      // 이펙트

	public float layer = 0.0f;

	/**
	 * Press state: 100 idle, 102 held. 101 means a normal button was released or a radio button
	 * was picked. 103 means a toggle button is switched on.
	 */
	public int click = 100;    // 현재상태
	public int move = 0;      // 움직이기
	public int delay = 0;     // 움직이기지연
	public int direct = 0;    // 현재이동방향
	public int current = 0;   // 현재번호
	public float speed = 0.0f;  // 이동속도
	public float gravity = 0.0f; // 만유인력
	public int vibrate = 0; 	// 진동
	/**
	 * Rectangle, in screen coordinates, that a type 10 or 11 scroll object uses as its touch area
	 * and clip window. Objects linked to it through target use the same rectangle for clipping and
	 * for where presses count.
	 */
	public int mx1 = 0, my1 = 0; // Motion범위계산X1,Y1
	public int mx2 = 0, my2 = 0; // Motion범위계산X2,Y2

	public long timer = System.currentTimeMillis();
	public float energy = 100.0f; // 에너지
	public ButtonObject target = null;
	public ButtonObject radio_target = null;
	public int number = 0; // 핸들링을 위한 번호

	/**
	 * Label slots: null or empty-text entries are skipped when drawing.
	 */
	private ButtonText Text[] = new ButtonText[5];
	class ButtonText {
		String text = "";
		float x = 0.0f;
		float y = 0.0f;
		float size = 0.0f;
		float red = 1.0f;
		float green = 1.0f;
		float blue = 1.0f;
	}
	
	/**
	 * For scroll types, the position when the current drag began. For linked objects, the offset
	 * from target set by SetLinkTo.
	 */
	private float baseX = 0.0f;
	private float baseY = 0.0f;
	
	// 버튼초기화************************************************
	public void Init() {
		type = 0;
		pattern = null;
		layer = 0.0f;

		x = 0.0f;
		y = 0.0f;
		ox = 0.0f;
		oy = 0.0f;
		baseX = 0.0f;
		baseY = 0.0f;
		
		lx = 0.0f;
		ly = 0.0f;
		zx = 0.0f;
		zy = 0.0f;
		scalex = 1.0f;
		scaley = 1.0f;
		
		motion = 0;
		frame = 0.0f;
		frmnum = 0;

		angle = 0.0f;
		move = 0;
		delay = 0;
		click = 100;
		x1 = 0;
		y1 = 0;
		x2 = 0;
		y2 = 0;
		mx1 = 0;
		my1 = 0;
		mx2 = 0;
		my2 = 0;
		rx = 0.0f;
		ry = 0.0f;
		speed = 0.0f;
		gravity = 0.0f;

		vibrate = 0;
		direct = 0;
		current = 0;
		effect = 0;
		trans = 1.0f;
		energy = 100.0f;
		scroll = false;
		flip = false;
		show = true;
		dead = true;
		fade = true;

		timer = System.currentTimeMillis();

		target = null;
		radio_target = null;
		// Clears the label slots so labels from an earlier use of this object do not reappear.
		for(int i=0;i<Text.length;i++)
			Text[i] = null;
	}

	public void ResetTimer() {
		timer = System.currentTimeMillis();
	}

	// 버튼설정************************************************
	public void SetButton(Sprite s_pat, int s_type, int s_layer, float s_x,
			float s_y, int s_motion) {
		// Init runs first so no earlier state survives. ox/oy and baseX/baseY all start at the
		// placed position; for scroll types ox/oy then act as the upper travel limit.
		Init();
		type = s_type;
		layer = s_layer;
		pattern = s_pat;
		motion = s_motion;
		frame = 0;
		x = s_x;
		y = s_y;
		ox = s_x;
		oy = s_y;
		baseX = s_x;
		baseY = s_y;
		timer = System.currentTimeMillis();
	}

	// 버튼그림 이동 +****************************************
	public void AddFrame(float value) {
		// Clamps at the last frame: with Count 4, frame 3.5 plus 1 gives 4.5, which becomes 3.
		frame = frame + value;
		if (frame >= pattern.Count[motion]) {
			frame = pattern.Count[motion] - 1;
		}
	}
	// 버튼그림 이동 +****************************************
	public void AddFrameLoop(float value) {
		// Wraps to 0 rather than by remainder: with Count 4, frame 3.5 plus 0.7 gives 4.2, which
		// becomes 0.
		frame = frame + value;
		if (frame >= pattern.Count[motion]) {
			frame = 0;
		}
	}

	// 버튼그림 이동 -****************************************
	public void SubFrame(float value) {
		frame = frame - value;
		if (frame < 0) {
			frame = 0;
		}
	}
	// 버튼그림 이동 -****************************************
	public void SubFrameLoop(float value) {
		frame = frame - value;
		if (frame < 0) {
			frame = pattern.Count[motion] - 1;
		}
	}

	// 프레임끝****************************************
	public boolean EndFrame() {
		// True once frame reaches the last index, for example frame 3 or more when Count is 4.
		if (frame >= pattern.Count[motion] - 1) {
			return true;
		}
		return false;
	}
	
	// 버튼그림 찍기****************************************
	public void PutSprite(GameInfo gInfo) {
		// Computes the screen box without drawing. If the motion, frame or image number is
		// invalid, it returns early and leaves the previous x1..y2 untouched.
		int sx, sy;
		int AniNum;
		int PatNum;
		float ax, ay;

		// 동작테이블 번호가 정상인지 검사
		if ((pattern != null) && (motion >= 0) && (motion < pattern.TotalMot)) {
			// 프레임번호 구하기
			AniNum = pattern.Start[motion] + (int) frame;
			// 프레임번호 보정
			if ((AniNum < 0) || (AniNum >= pattern.TotalAni)) {
				return;
			}
			// 프레임번호로 실제 그림 번호 가져오기
			PatNum = pattern.Num[AniNum];
			// 실제그림번호 보정
			if (PatNum < 0) {
				return;
			}

			// 프레임번호 보정
			frmnum = AniNum;

			// 스크롤여부 검사
			sx = (int) gInfo.ScrollX;
			sy = (int) gInfo.ScrollY;
			if (!scroll) {
				sx = 0;
				sy = 0;
			}
			// 반전여부에 따른 좌표연산
			if (!flip) {
				// Flipped objects are placed on the other side of x. Example: x=100, Sx=-10,
				// Xsize=40 gives a left edge of 90 unflipped and 70 flipped.
				ax = x + pattern.Sx[AniNum];
				ay = y + pattern.Sy[AniNum];
			} else {
				ax = x - (pattern.Xsize[PatNum] + pattern.Sx[AniNum]);
				ay = y + pattern.Sy[AniNum];
			}
			// 찍기 좌표 계산
			x1 = (int) (ax - zx + sx);
			y1 = (int) (ay - zy + sy);
			x2 = (int) (ax + zx + sx + pattern.Xsize[PatNum] - 1);
			y2 = (int) (ay + zy + sy + pattern.Ysize[PatNum] - 1);
		}
	}

	// 다시그리기****************************************
	public void DrawSprite(GL10 gl,  GameInfo gInfo, Font font) {
		// Gauge types cut part of the image in proportion to lost energy. For example, width 50 at
		// energy 60 cuts 20 pixels, and energy 100 cuts nothing. Type 5/7 pass the cut in the slot
		// that the scroll calls below use for the right edge; 6, 8 and 9 use the left, top and
		// bottom slots.
		if (type == 5 || type==7) {
			// HP머리위에 뜨는 오브젝트
			PutSprite(gInfo);
			float size = (x2 - x1 + 1) * (1 - energy / 100);
			if (show) {
				pattern.PutAniRealClip(gInfo, (int) x, (int) y, motion,
						(int) frame, 0, 0, (int) size, 0);
			}
		} else if(type==6) {
			// HP오른쪽에 뜨는 오브젝트
			PutSprite(gInfo);
			float size = (x2 - x1 + 1) * (1 - energy / 100);
			if (show) {
				pattern.PutAniRealClip(gInfo, (int) x, (int) y, motion,
						(int) frame, (int) size, 0, 0, 0);
			}
		} else if(type==8) {
			// HP왼쪽에 뜨는 오브젝트
			PutSprite(gInfo);
			float size = (y2 - y1 + 1) * (1 - energy / 100);
			if (show) {
				pattern.PutAniRealClip(gInfo, (int) x, (int) y, motion,
						(int) frame, 0, (int) size, 0, 0);
			}
		} else if(type==9) {
			// HP 아래에 뜨는 오브젝트
			PutSprite(gInfo);
			float size = (y2 - y1 + 1) * (1 - energy / 100);
			if (show) {
				pattern.PutAniRealClip(gInfo, (int) x, (int) y, motion,
						(int) frame, 0, 0, 0, (int) size);
			}
		} else if(type==10) {
			// 상하 스크롤
			if( (gInfo.FirstX>=mx1) && (gInfo.FirstY>=my1)
					&& (gInfo.FirstX<=mx2) && (gInfo.FirstY<=my2) ) {
				// 터치중 + 스크롤
				if(gInfo.MoveY!=0) {
					// While the first touch lies inside the mx/my rectangle, y follows the drag
					// from baseY, and speed is zeroed so momentum does not fight the finger. When
					// there is no movement, baseY is re-anchored to the current y so the next drag
					// continues from here.
					y = baseY+gInfo.MoveY;
					speed = 0;
				} else {
					baseY = y;
				}
			}
			// 상향
			if(speed<0) {
				// Momentum moves speed/100 per frame and gravity slows it toward zero without
				// letting it change sign. For example, speed -500 with gravity 100 moves y by -5,
				// -4, -3, -2, -1 and then stops.
				y += speed/100;
				speed += gravity;
				if(speed>0)
					speed = 0;
			}
			// 하향
			if(speed>0) {
				y += speed/100;
				speed -= gravity;
				if(speed<0)
					speed = 0;
			}
			if(y>oy)
				y=oy;
			// Travel is kept between ly and oy, and oy is the placed position.
			if(y<ly)
				y=ly;
			// 그림표시
			PutSprite(gInfo);
			// 화면밖일때 바로 하지 않음
			if((x2<mx1)||(y2<my1))
				return;
			if((x1>mx2)||(y1>my2))
				return;
			// Cut amounts are how far the box overhangs each side of the clip window: x1=4 with
			// mx1=10 cuts 6 on the left. The early returns above also skip the labels.
			if (show) {
				pattern.PutAniRealClip(gInfo, (int) x, (int) y, motion,
						(int) frame, scalex, scaley, angle, trans, effect, fade,
						Math.max(0, mx1-x1), Math.max(0, my1-y1),
						Math.max(0, x2-mx2), Math.max(0, y2-my2));
			}
		} else if(type==11) {
			// 좌우 스크롤
			if( (gInfo.FirstX>=mx1) && (gInfo.FirstY>=my1)
					&& (gInfo.FirstX<=mx2) && (gInfo.FirstY<=my2) ) {
				// 터치중 + 스크롤
				if(gInfo.MoveX!=0) {
					// Horizontal version of the drag handling above, using MoveX and baseX.
					x = baseX+gInfo.MoveX;
					speed = 0;
				} else {
					baseX = x;
				}
			}
			// 좌향
			if(speed<0) {
				// Horizontal momentum, with the same decay as the vertical case.
				x += speed/100;
				speed += gravity;
				if(speed>0)
					speed = 0;
			}
			// 우향
			if(speed>0) {
				x += speed/100;
				speed -= gravity;
				if(speed<0)
					speed = 0;
			}
			// 한계보정
			if(x>ox)
				x=ox;
			// x is kept between lx and ox.
			if(x<lx)
				x=lx;
			// 그림표시
			PutSprite(gInfo);
			// 화면밖일때 바로 하지 않음
			if((x2<mx1)||(y2<my1))
				return;
			if((x1>mx2)||(y1>my2))
				return;
			if (show) {
				pattern.PutAniRealClip(gInfo, (int) x, (int) y, motion,
						(int) frame, scalex, scaley, angle, trans, effect, fade,
						Math.max(0, mx1-x1), Math.max(0, my1-y1),
						Math.max(0, x2-mx2), Math.max(0, y2-my2));
			}
		} else {
			// 일반오브젝트
			if(target!=null) {
				// A linked object follows its target plus the SetLinkTo offset. It is clipped to
				// the target's mx/my rectangle, so it scrolls with a type 10 or 11 parent.
				x = target.x+baseX;
				y = target.y+baseY;
				// 그림표시
				PutSprite(gInfo);
				// 화면밖일때 바로 하지 않음
				if((x2<target.mx1)||(y2<target.my1))
					return;
				if((x1>target.mx2)||(y1>target.my2))
					return;
				if (show) {
					pattern.PutAniRealClip(gInfo, (int) x, (int) y, motion,
							(int) frame, scalex, scaley, angle, trans, effect,
							fade, Math.max(0, target.mx1-x1), Math.max(0, target.my1-y1),
							Math.max(0, x2-target.mx2), Math.max(0, y2-target.my2));
				}
			} else {
				PutSprite(gInfo);
				if (show) {
					pattern.PutAni(gInfo, (int) x, (int) y, motion,
						(int) frame, scalex, scaley, angle, trans, effect, fade, scroll);
				}
			}
		}
		// Labels draw only after the image. The first label that finds the object off screen
		// returns and skips the remaining slots.
		if (font != null && show) {
			for(int i=0;i<Text.length;i++) {
				if(Text[i]!=null && Text[i].text.length()>0 ) {
					// 스크롤 대상체일때 표시 2
					if(scroll) {
						// 화면밖일때 바로 하지 않음
						if(x2 - gInfo.ScrollX<0 || y2- gInfo.ScrollY<0)
							return;
						// For scroll objects the off-screen test and label positions subtract the
						// scroll offset before comparing against screen size.
						if(x1 - gInfo.ScrollX>= gInfo.ScreenX || y1-gInfo.ScrollY>= gInfo.ScreenY)
							return;
						// 문자출력
						font.DrawFontOnButton(gl, gInfo, this,
								Text[i].x-gInfo.ScrollX, Text[i].y-gInfo.ScrollY,
								Text[i].red, Text[i].green, Text[i].blue, Text[i].size,
								Text[i].text);
					} else {
						// 화면밖일때 바로 하지 않음
						if(x2<0 || y2<0)
							return;
						if(x1>= gInfo.ScreenX || y1>= gInfo.ScreenY)
							return;
						// 문자출력
						font.DrawFontOnButton(gl, gInfo, this,
								Text[i].x, Text[i].y,
								Text[i].red, Text[i].green, Text[i].blue, Text[i].size,
								Text[i].text);
					}
				}
			}
		}
	}

	// 버튼그림의 좌표값 체크****************************************
	public boolean CheckPos(int px, int py) {
		// Inclusive on all four edges, using the box from the last PutSprite.
		if (px >= x1 && py >= y1) {
			if (px <= x2 && py <= y2) {
				return true;
			}
		}
		return false;
	}

	// 프레임번호 가져오기****************************************
	public int GetFrame(int motion, int frame) {
		// Maps motion and frame to an image number. A negative start+frame sum is returned as is,
		// and there is no upper bound check.
		int PatNum = pattern.Start[motion] + frame;
		if (PatNum >= 0) {
			PatNum = pattern.Num[PatNum];
		}
		return PatNum;
	}

	// 확대축소****************************************
	public  void Zoom( GameInfo gInfo, float xratio,
			float yratio) {
		// Adds to the current scale, with a floor of 0. zx is half the extra width: Xsize 40 at
		// scale 1.5 gives zx=10, growing the box by 10 on each side. At scale 0, zx/zy keep their
		// old values. PutSprite then refreshes the hit box.
		scalex += xratio;
		scaley += yratio;
		if (scalex < 0) {
			scalex = 0;
		}
		if (scaley < 0) {
			scaley = 0;
		}
		int PatNum = GetFrame(motion, (int) frame);

		if ((PatNum >= 0) && (PatNum < pattern.Total)) {
			float sx = pattern.Xsize[PatNum];
			float sy = pattern.Ysize[PatNum];

			if (scalex > 0) {
				zx = (sx * scalex - sx) / 2;
			}
			if (scaley > 0) {
				zy = (sy * scaley - sy) / 2;
			}
			PutSprite(gInfo);
		}
	}

	// 확대축소****************************************
	public void SetZoom( GameInfo gInfo, float x,
			float y) {
		// Same as Zoom but sets the scale outright.
		scalex = x;
		scaley = y;

		if (scalex < 0) {
			scalex = 0;
		}
		if (scaley < 0) {
			scaley = 0;
		}
		int PatNum = GetFrame(motion, (int) frame);

		if ((PatNum >= 0) && (PatNum < pattern.Total)) {
			float sx = pattern.Xsize[PatNum];
			float sy = pattern.Ysize[PatNum];

			if (scalex > 0) {
				zx = (sx * scalex - sx) / 2;
			}
			if (scaley > 0) {
				zy = (sy * scaley - sy) / 2;
			}
			PutSprite(gInfo);
		}
	}

	// 각도구하기****************************************
	public double GetAngle(float targetx, float targety) {
		// Screen y grows downward and 90 is added, so 0 means straight up, turning clockwise. A
		// target above gives -90+90=0, one to the right gives 90, one below gives 180, and one to
		// the left gives 180+90=270.
		double temp;
		float xwide, ywide;

		xwide = targetx - x;
		ywide = targety - y;

		temp = Math.atan2(ywide, xwide);

		// 라디안 각 디그리로 변환
		temp = temp * 180 / Math.PI;
		temp = temp + 90;
		if (temp < 0) {
			temp = temp + 360;
		}

		return temp;
	}

	// 이동하기****************************************
	public  void MovebyAngle(GameInfo gInfo, float angle,
			float length) {
		// A single wrap handles angles within one turn either side of the 0..360 range. The tables
		// are indexed in tenths of a degree: 45.37 gives index 453. y is decreased, matching the
		// GetAngle convention where 0 points up.
		if (angle < 0) {
			angle = angle + 360;
		}
		if (angle >= 360) {
			angle = angle - 360;
		}
		x += gInfo.SinTBL2[(int) (angle * 10)] * length;
		y -= gInfo.CosTBL2[(int) (angle * 10)] * length;
	}

	// 버튼체크****************************************
	public void CheckButton( GameInfo gInfo, boolean mousedown,
			float mousex, float mousey) {
		// Normal button. An idle press inside the box sets 102, shows frame 1 if the motion has
		// more frames, and claims gInfo.ClickButton. Release sets 101 and frees the flag. From 101
		// it ignores touches until ResetButton or Init returns it to 100.
		if (type == 2) {
			// 노멀버튼 2
			if (click == 100) {
				// 일반버튼
				if (mousedown == true) {
					// 버튼 누를수 있는 범위가 있다면 범위 검출
					if (target != null) {
						// When linked, presses outside the target's rectangle are ignored, so
						// hidden list items cannot be hit.
						if ((mousex < target.mx1) || (mousey < target.my1)) {
							return;
						}
						if ((mousex > target.mx2) || (mousey > target.my2)) {
							return;
						}
					}

					// 중복 처리 막기
					if (gInfo.ClickButton == true) {
						// Another button already holds the press.
						return;
					}
					if (mousex >= x1 && mousey >= y1) {
						if (mousex <= x2 && mousey <= y2) {
							gInfo.ClickButton = true;
							click = 102;
							if (pattern.Count[motion] > 1) {
								frame = 1;
							}
						}
					}
				}
			} else {
				if (click == 102) {
					// 클릭중 + 손떼어냄
					if (mousedown == false) {
						frame = 0;
						click = 101;
						gInfo.ClickButton = false;
					}
				}
			}
		} else {
			// 토글버튼 1
			if (type == 1) {
				// Toggle button. A press inside sets 102. On release, frame flips between 0 and 1,
				// giving 103 when on and 100 when off, and the shared flag is freed.
				if (mousedown == true) {
					// 버튼 누를수 있는 범위가 있다면 범위 검출
					if (target != null) {
						if ((mousex < target.mx1) || (mousey < target.my1)) {
							return;
						}
						if ((mousex > target.mx2) || (mousey > target.my2)) {
							return;
						}
					}
					// 중복 처리 막기
					if (gInfo.ClickButton == true) {
						return;
					}
					if (mousex >= x1 && mousey >= y1) {
						if (mousex <= x2 && mousey <= y2) {
							click = 102;
							gInfo.ClickButton = true;
						}
					}
				} else {
					if (click == 102) {
						if (frame != 0) {
							frame = 0;
						} else {
							frame = 1;
						}
						if (frame == 1) {
							click = 103;
						} else {
							click = 100;
						}
						gInfo.ClickButton = false;
					}
				}
			} else {
				if (type == 3) {
					// 플레이버튼 3
					if (mousedown == true) {
						// 버튼 누를수 있는 범위가 있다면 범위 검출
						if (target != null) {
							if ((mousex < target.mx1) || (mousey < target.my1)) {
								return;
							}
							if ((mousex > target.mx2) || (mousey > target.my2)) {
								return;
							}
						}
						if (mousex >= x1 && mousey >= y1) {
							if (mousex <= x2 && mousey <= y2) {
								click = 102;
								if (pattern.Count[motion] > 1) {
									frame = 1;
								}
							}
						}
					} else {
						// 클릭중 + 손떼어냄
						if (click == 102) {
							click = 100;
							frame = 0;
						}
					}
				} else {
					if (type == 4) {
						// 라디오버튼 4
						if (mousedown == true) {
							// 버튼 누를수 있는 범위가 있다면 범위 검출
							if (target != null) {
								if ((mousex < target.mx1)
										|| (mousey < target.my1)) {
									return;
								}
								if ((mousex > target.mx2)
										|| (mousey > target.my2)) {
									return;
								}
							}
							if (mousex >= x1 && mousey >= y1) {
								if (mousex <= x2 && mousey <= y2) {
									// 짝 버튼 해제 후 선택
									click = 101;
									radio_target.frame = 0;
									frame = 1;
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	// 버튼체크 layer****************************************
	public void CheckLayerButton( GameInfo gInfo, int s_layer,
			boolean mousedown, float mousex, float mousey) {
		// Limits the check to objects on the given layer.
		if (layer == s_layer) {
			CheckButton(gInfo, mousedown, mousex, mousey);
		}
	}

	public void ResetButton() {
		// Returns to idle and frame 0, and also resets trans to 1 and delay to 0.
		click = 100;
		frame = 0;
		trans = 1;
		delay = 0;
	}
	
	// 목표물 설정
	public void SetLinkTo(ButtonObject tar) {
		// Stores the offset from the target. Example: this at (120,50) and target at (100,40)
		// gives (20,10), kept as the target moves.
		baseX = this.x - tar.x;
		baseY = this.y - tar.y;
		target = tar;
	}
	
	// 오프셋 돌려주기
	public int GetOffset() {
		// Linked objects report their target's number.
		if(target==null)
			return number;
		return target.number;
	}
	
	// 문자표시
	public void SetText(int index, float x, float y, float r, float g, float b, float size, String text) {
		// Indexes outside 0..4 are ignored, and an existing slot object is reused.
		if(index>=0 && index<Text.length) {
			if(Text[index]==null)
				Text[index] = new ButtonText();
			Text[index].x = x;
			Text[index].y = y;
			Text[index].size = size;
			Text[index].text = text;
			Text[index].red = r;
			Text[index].green = g;
			Text[index].blue = b;
		}
	}

}
