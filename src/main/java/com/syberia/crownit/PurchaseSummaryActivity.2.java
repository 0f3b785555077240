package com.syberia.crownit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.syberia.adapters.CrownitVoucherAdapter;
import com.syberia.adapters.HotelRoomGuestAdapter;
import com.syberia.adapters.HotelRoomSummaryAdapter;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.TableGuestInfo;
import com.syberia.models.TableHotel;
import com.syberia.models.TableOutletPackages;
import com.syberia.models.TableVoucher;
import com.syberia.utils.StaticData;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * Shows the summary of a booking or purchase from the server's booking summary response.
 */
public class PurchaseSummaryActivity extends BaseActivity
{
	int						id;
	Context					context;
	/**
	 * Request id from the most recent successful summary.
	 */
	int						blockingId;
	CrownitVoucherAdapter	crownitVoucherAdapter;
	HotelRoomSummaryAdapter	adapter;
	ProgressBar				pb;
	ProgressDialog			progressDialog;

	/**
	 * Handles the booking summary reply. It parses the JSON, stores it, then shows or hides each
	 * section depending on which fields are present.
	 */
	NetworkInterface		callBackBookingSummary	= new NetworkInterface()
													{

														@Override
														public void callback(String result)
														{
															// The reply can arrive after the screen started
															// closing. Touching its dialog or views then is
															// skipped. The context must be an Activity for this
															// cast.
															if (((Activity) context).isFinishing())
															{
																return;
															}

															// Dismissed before any result handling, so the
															// dialog never outlives the reply, whether the reply
															// is good or bad.
															if (progressDialog != null)
															{
																progressDialog.dismiss();
															}

															// A literal "null" body is treated the same as no
															// response.
															if (result != null && !result.equals("null"))
															{
																try
																{
																	getLogTag();
																	new StringBuilder().append("Result: ").append(result);

																	try
																	{
																		// A parse failure is only logged here. The switch
																		// below still reads whatever summary is stored.
																		ApiHotelModel.BookingSummary bookingSummary =
																				gson.fromJson(result, ApiHotelModel.BookingSummary.class);
																		setBookingSummary(PurchaseSummaryActivity.this, bookingSummary);
																	} catch (Exception e)
																	{
																		e.printStackTrace();
																	}

																	// Code 0 shows the server's error message. Code 1
																	// fills the screen. Any other code leaves the screen
																	// as it is, with the progress bar still showing.
																	switch (getBookingSummary(PurchaseSummaryActivity.this).getResponseCode())
																	{
																	case 0:
																		new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this),
																				getBookingSummary(PurchaseSummaryActivity.this).getErrorMessage().toString(),
																				SnackbarHelper.duration(0));
																		ConnectionErrorHelper.showSomethingWrongDialog(
																				PurchaseSummaryActivity.this, true, "Purchase Summary");

																		break;
																	case 1:
																		callShowNaggingScreen(PurchaseSummaryActivity.this);

																		// The offer discount is stored before the price rows
																		// below read a discount for display.
																		if (getBookingSummary(PurchaseSummaryActivity.this) != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails() != null)
																		{
																			setDiscount(PurchaseSummaryActivity.this,
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getOfferDiscount());
																		}

																		if (getBookingSummary(PurchaseSummaryActivity.this) != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getStatus() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getStatusText() != null)
																			setBookingStatus(getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getStatus(),
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getStatusText());

																		// The cab card shows only when the booking includes
																		// cab details; fare and payable amount get the rupee
																		// prefix.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCabDetails() != null)
																		{
																			getCardOla(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvCabDistance(PurchaseSummaryActivity.this).setText(
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCabDetails().getDistance());
																			getTvCabFare(PurchaseSummaryActivity.this).setText(
																					StaticData.ruppeeCode + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCabDetails()
																							.getFare());
																			getTvCabMode(PurchaseSummaryActivity.this).setText(
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCabDetails().getMode());
																			getTvCabPayableAmt(PurchaseSummaryActivity.this).setText(
																					StaticData.ruppeeCode
																							+ getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCabDetails()
																									.getPayable());
																		}
																		else
																		{

																			getCardOla(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}

																		// To handle crownit Voucher
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCrownitVouchers().size() > 0)
																		{
																			getLlCardDetails(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			crownitVoucherAdapter =
																					new CrownitVoucherAdapter(context, getBookingSummary(PurchaseSummaryActivity.this)
																							.getBookingDetails().getCrownitVouchers(), PurchaseSummaryActivity.this);
																			getLvCardDetails(PurchaseSummaryActivity.this).setAdapter(crownitVoucherAdapter);
																			callSetVoucherListHeight(PurchaseSummaryActivity.this, getLvCardDetails(PurchaseSummaryActivity.this));
																		}

																		if (getBookingSummary(PurchaseSummaryActivity.this) != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getType() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getType()
																						.equalsIgnoreCase("package"))
																		{
																			if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages() != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages().size() > 0)
																			{
																				getLlPackageView(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																				// Exactly one package holding exactly one purchase
																				// opens that purchase directly. Any other shape
																				// opens the full vouchers list instead.
																				if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages().size() == 1
																						&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages().get(0)
																								.getPurchases().size() == 1)
																				{
																					getTvViewPackages(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																					{
																						@Override
																						public void onClick(View v)
																						{
																							LocalyticsHelper.postViewButtonEvent("Purchases", context);
																							Intent intent =
																									new Intent(context,
																											PurchaseItemDetailsActivity.class);

																							intent.putExtra(
																									"purchaseId",
																									getBookingSummary(PurchaseSummaryActivity.this)
																											.getBookingDetails().getPackages().get(0)
																											.getPurchases().get(0).getId());

																							// The outlet result is passed on only when this
																							// screen was started with it.
																							if (getIntent().hasExtra("outletresult"))
																							{
																								intent.putExtra("outletresult",
																										getIntent().getStringExtra("outletresult"));
																							}

																							// CLEAR_TASK with NEW_TASK empties the current task,
																							// so back does not return to this summary.
																							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
																									| Intent.FLAG_ACTIVITY_NEW_TASK);
																							startActivity(intent);
																						}
																					});
																				}
																				else
																				{

																					getTvViewPackages(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																					{
																						@Override
																						public void onClick(View v)
																						{
																							LocalyticsHelper.postViewButtonEvent("Purchases", context);
																							Intent intent =
																									new Intent(context,
																											MyvoucherAndCoupons_Activity.class);

																							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
																									| Intent.FLAG_ACTIVITY_NEW_TASK);
																							startActivity(intent);
																						}
																					});
																				}
																			}
																			else
																			{
																				getLlPackageView(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																			}
																		}
																		else
																		{
																			getLlPackageView(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}

																		// The payment date row follows the presence of the
																		// date time field.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getDatetime() != null)
																		{
																			getTvPaymentDate(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvPaymentDate(PurchaseSummaryActivity.this).setText(
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getDatetime());
																		}
																		else
																		{
																			getTvPaymentDate(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}
																		String outletType;
																		int numOfAdults =0;
																		int numOfChildren=0;
																		String numOfGuests = "None";
																		String checkInDate;
																		String checkOutDate;
																		
																		// Sums adults and children over all rooms. Rooms
																		// with (2 adults, 1 child) and (1 adult, 0 children)
																		// give "4". With no rooms the guest count stays
																		// "None". The room guest list must not be null here.
																		for (int i = 0; i < getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getRoomGuests().size(); i++)
																		{	
																			numOfAdults = numOfAdults + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getRoomGuests().get(i).getNoOfAdults();
																			numOfChildren = numOfChildren + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getRoomGuests().get(i).getNoOfChild();
																			numOfGuests = String.valueOf(numOfAdults+numOfChildren);

																		}

																		TableHotel hotelDetails = getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails();
																		String type = "Hotels";
																				
																		// The dates row is made visible only for the
																		// "Hotels" category, matched case-insensitively. It
																		// is never hidden here.
																		if (hotelDetails!=null && getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails().getCategoryName()!=null && getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails().getCategoryName().equalsIgnoreCase("Hotels"))
																		{
																			getLlDates(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																		}

																		// How-to-redeem is HTML rendered through
																		// HtmlSpanner. It is hidden when null or empty.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getHowToRedeem() != null
																				&& !getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getHowToRedeem().isEmpty())
																		{
																			getLlArtdHtr(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvArtdHtrTxt(PurchaseSummaryActivity.this).setText(
																					new HtmlSpanner().fromHtml(getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																							.getHowToRedeem()));
																		}
																		else
																		{
																			getLlArtdHtr(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}

																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getLotteryCount() != 0)
																		{
																			getLlReffTicketEarned(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvTicketEarned(PurchaseSummaryActivity.this).setText(
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getLotteryCount() + "");
																			try
																			{
																				// A calendar entry is added only for a lottery with
																				// an id and a positive live-in value. A failure is
																				// only logged, so the ticket count still shows.
																				if (getBookingSummary(PurchaseSummaryActivity.this).getLotteryDetails() != null
																						&& getBookingSummary(PurchaseSummaryActivity.this).getLotteryDetails().getId() != null
																						&& getBookingSummary(PurchaseSummaryActivity.this).getLotteryDetails().getLiveIn() > 0)
																				{
																					AddtoCalendar(getBookingSummary(PurchaseSummaryActivity.this).getLotteryDetails()
																							.getId(),
																							getBookingSummary(PurchaseSummaryActivity.this).getLotteryDetails().getLiveIn());
																				}
																			} catch (Exception e)
																			{
																				e.printStackTrace();
																			}
																			// The ticket row opens the lottery screen only when
																			// this screen was opened with from = 1000.
																			if (getIntent().hasExtra("from")
																					&& getIntent().getIntExtra("from", 0) == 1000)
																			{
																				getLlReffTicketEarned(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																				{

																					@Override
																					public void onClick(View arg0)
																					{
																						Intent intent = new Intent(context, LotteryActivity.class);

																						startActivity(intent);

																					}
																				});
																			}
																		}

																		// The note is rendered the same way and fills the
																		// terms section. It is hidden when null or empty.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getNote() != null
																				&& !getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getNote().isEmpty())
																		{
																			getLlArtdTermscondition(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvArtdTcText(PurchaseSummaryActivity.this).setText(
																					new HtmlSpanner().fromHtml(getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																							.getNote()));
																		}
																		else
																		{
																			getLlArtdTermscondition(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}

																		// Each tap flips the terms section between expanded
																		// and collapsed. The flag records which state it is
																		// in now.
																		getRlArtdTextheadTc(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																		{
																			@Override
																			public void onClick(View v)
																			{
																				callRotateArrow(PurchaseSummaryActivity.this);

																				if (!isMflagTc(PurchaseSummaryActivity.this))
																				{
																					getLlArtdTcText(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																					setMflagTc(PurchaseSummaryActivity.this, true);
																					expandText(getLlArtdTcText(PurchaseSummaryActivity.this));
																				}
																				else
																				{
																					setMflagTc(PurchaseSummaryActivity.this, false);
																					collapseText(getLlArtdTcText(PurchaseSummaryActivity.this));
																					getLlArtdTcText(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																				}
																			}
																		});

																		// Same toggle as the terms section, applied to the
																		// how-to-redeem text with its own flag and arrow.
																		getRlArtdHtrTxthead(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																		{
																			@Override
																			public void onClick(View v)
																			{
																				callRotateArrow2(PurchaseSummaryActivity.this);

																				if (!isMflagHtr(PurchaseSummaryActivity.this))
																				{
																					getLlArtdHtrText(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																					setMflagHtr(PurchaseSummaryActivity.this, true);
																					expandText(getLlArtdHtrText(PurchaseSummaryActivity.this));
																				}
																				else
																				{
																					setMflagHtr(PurchaseSummaryActivity.this, false);
																					collapseText(getLlArtdHtrText(PurchaseSummaryActivity.this));
																					getLlArtdHtrText(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																				}
																			}
																		});

																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getVoucherCards() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getVoucherCards().size() > 0)
																		{
																			int price = 0;

																			getLlReffCardNVocuher(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getLvRhdVouchers(PurchaseSummaryActivity.this).setVisibility(View.GONE);

																			getLlReffVoucherView(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);

																			for (TableVoucher voucher : getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																					.getVoucherCards())
																			{
																				// Voucher prices are strings and are summed as ints.
																				// Prices "500" and "250" give "Worth ₹750" and "x2".
																				// A non-numeric price throws, and the outer catch
																				// shows the error dialog.
																				price = price + Integer.parseInt(voucher.getPrice());
																			}

																			// Only the first card's voucher type is used for the
																			// detail screen. It is final so the click listener
																			// can capture it.
																			final int voucherTypeId =
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getVoucherCards().get(0)
																							.getVoucherTypeId();

																			getTvVoucherTotalAmount(PurchaseSummaryActivity.this).setText("Worth " + StaticData.ruppeeCode + price);
																			getTvVoucherCount(PurchaseSummaryActivity.this).setText(
																					"x" + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getVoucherCards().size());

																			findViewById(R.id.tv_reff_view_vouchercode).setOnClickListener(
																					new OnClickListener()
																					{
																						@Override
																						public void onClick(View v)
																						{
																							LocalyticsHelper.postViewButtonEvent("Vouchers", context);
																							Intent intent = new Intent(context,
																									MyVoucherandCoupon_Detail_Activity.class);
																							intent.putExtra("title", getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails()
																									.getName());
																							intent.putExtra("id", voucherTypeId + "");

																							startActivity(intent);
																						}
																					});
																		}
																		else
																		{
																			getLlReffCardNVocuher(PurchaseSummaryActivity.this).setVisibility(View.GONE);

																			getLvRhdVouchers(PurchaseSummaryActivity.this).setVisibility(View.GONE);

																			getLlReffVoucherView(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}
																		
																		// Stays 0.0 when the response has no total amount.
																		// The later total and tariff texts then show "₹0.0".
																		double amt = 0.0;
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() != null)
																		{
																			try
																			{
																				amt = getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount();
																				// The cast drops the fraction: a total of 2499.75 is
																				// stored as 2499.
																				setAmount(PurchaseSummaryActivity.this, (int) amt);

																			} catch (Exception e)
																			{
																				e.printStackTrace();
																			}
																			// Buckets are tested in order, so a shared boundary
																			// goes to the lower bucket. 2000 is "2000-4000",
																			// 4000 is also "2000-4000", and 10000 is
																			// "8000-10000". Anything above 10000, fractions
																			// included, is "Above 10000".
																			if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount()
																					 < 2000)
																			{
																				
																				setPriceRange(PurchaseSummaryActivity.this, "Below 2000");
																				
																			}
																			else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() >=  2000
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() <= 	4000)
																			{
																				
																				setPriceRange(PurchaseSummaryActivity.this, "2000-4000");
																				
																			}
																			else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() >=  4000
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() <= 6000)
																			{
																				
																				setPriceRange(PurchaseSummaryActivity.this, "4000-6000");
																				
																			}
																			else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() >=  6000
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() <= 8000)
																			{
																				
																				setPriceRange(PurchaseSummaryActivity.this, "6000-8000");
																			}
																			else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() >=  8000
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount() <= 10000)
																			{
																				
																				setPriceRange(PurchaseSummaryActivity.this, "8000-10000");
																			}
																			else
																			{
																				setPriceRange(PurchaseSummaryActivity.this, "Above 10000");
																			
																			}
																		}
																		
																				String categoryName  = StaticData.categoryName;
																				 // The city extra is used only when it is non-empty;
																				 // otherwise "None" is reported.
																				 if(getIntent().hasExtra("city") && getIntent().getStringExtra("city")!=null && !getIntent().getStringExtra("city").equalsIgnoreCase("")){
																						
																						outletType = getIntent().getStringExtra("city");
																			          }
																				 else
																				 {
																					 outletType = "None";
																				 }
																				
																				// Check-in and check-out must both be present to be
																				// reported. Otherwise both are reported as "None",
																				// and the type becomes the stored category name
																				// instead of "Hotels".
																				if (getBookingSummary(PurchaseSummaryActivity.this)!=null && getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()!=null && getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckInDate()!=null &&  getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckOutDate()!=null)
																				{
																				checkInDate=getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckInDate();
																				checkOutDate=getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckOutDate();
																				}
																				else
																				{
																				checkInDate = "None";
																				checkOutDate = "None";
																				type = categoryName;
																				}
																				

																				// An analytics failure is only logged, so the rest
																				// of the summary still renders.
																				try
																				{
																					LocalyticsHelper.postBookingSummaryEvent(outletType,
																							getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails().getName(), type,
																							numOfGuests, checkInDate, checkOutDate,
																							getPriceRange(PurchaseSummaryActivity.this),getBookingStatus(PurchaseSummaryActivity.this),
																							StaticData.parentCategoryName,
																							getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount()+"",
																							StaticData.outletType, context);
																				} catch (Exception e)
																				{
																					e.printStackTrace();
																				}
																		
																		// The raw response is kept so that it can be
																		// forwarded as "bookingData" when adding guest info.
																		setJsonSummary(PurchaseSummaryActivity.this, result);

																		pb.setVisibility(View.GONE);

																		// The MRP breakdown is used only when an MRP is
																		// given and it is higher than the tariff. Otherwise
																		// the tariff alone is shown, with the discount only
																		// if it is positive.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getMRP() != 0
																				&& ((getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getMRP() > getBookingSummary(PurchaseSummaryActivity.this)
																						.getBookingDetails().getTariff())))
																		{
																			getLlDiscount(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getLlTarrif(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvTariff(PurchaseSummaryActivity.this).setText(
																					String.valueOf("\u20B9" + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																							.getMRP()));

																			// Shows the whole saving: MRP minus tariff plus the
																			// extra discount. With MRP 5000, tariff 4200 and a
																			// discount of 300 the text is "₹- 1100".
																			getTvDiscount(PurchaseSummaryActivity.this).setText(
																					"\u20B9- "
																							+ (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getMRP() - getBookingSummary(PurchaseSummaryActivity.this)
																									.getBookingDetails().getTariff().intValue() + getDiscount2(PurchaseSummaryActivity.this)));
																		}
																		else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTariff() != null)
																		{
																			getLlTarrif(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvTariff(PurchaseSummaryActivity.this).setText(
																					String.valueOf("\u20B9" + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																							.getTariff()));

																			if (getDiscount2(PurchaseSummaryActivity.this) > 0)
																			{
																				getLlDiscount(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);

																				getTvDiscount(PurchaseSummaryActivity.this).setText("- "+ StaticData.ruppeeCode + getDiscount2(PurchaseSummaryActivity.this));
																			}
																		}

																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTax() != null)
																		{
																			getLlVat(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvVat(PurchaseSummaryActivity.this).setText(
																					String.valueOf("\u20B9" + getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																							.getTax()));
																		}

																		// User Details
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getGuestDetails() != null)
																		{
																			getLlUsrDetails(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			// The single guest record is wrapped in a one-item
																			// list for the list adapter.
																			List<TableGuestInfo> guestInfo = new ArrayList<TableGuestInfo>();
																			guestInfo.add(getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getGuestDetails());
																			setHotelRoomGuestAdapter(PurchaseSummaryActivity.this, new HotelRoomGuestAdapter(context, guestInfo));
																			getLvUserDetails(PurchaseSummaryActivity.this).setAdapter(getHotelRoomGuestAdapter(PurchaseSummaryActivity.this));
																			getHotelRoomGuestAdapter(PurchaseSummaryActivity.this).notifyDataSetChanged();
																		}
																		
																		else
																		{
																			getLlUsrDetails(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																		}

																		// pakages
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages().size() > 0)
																		{

																			// Clears old rows so that repeated results never
																			// stack duplicate package lines.
																			getLvPcDetails(PurchaseSummaryActivity.this).removeAllViews();

																			LayoutInflater layoutInflater = LayoutInflater.from(context);
																			View addView;

																			for (TableOutletPackages outletPackages : getBookingSummary(PurchaseSummaryActivity.this)
																					.getBookingDetails().getPackages())
																			{
																				addView = layoutInflater.inflate(R.layout.item_textview, null);
																				CrownitTextView tedtDesc =
																						(CrownitTextView) addView.findViewById(R.id.tv_expandedDesc);

																				CrownitTextView tedtPrice =
																						(CrownitTextView) addView.findViewById(R.id.tv_price);

																				tedtDesc.setText(outletPackages.getName());

																				tedtPrice.setText("\u20B9" + outletPackages.getPrice());
																				
																				// A count of 0 keeps the unit price. Otherwise the
																				// name gets the count and the price is multiplied:
																				// price "800" with count 3 shows "Name (3) " and
																				// "₹2400". A non-numeric price throws here, and the
																				// outer catch shows the error dialog.
																				if (outletPackages.getCount() != 0){
																				tedtDesc.setText(tedtDesc.getText() + " (" + outletPackages.getCount() + ") ");
																				tedtPrice.setText("\u20B9" + (Integer.parseInt(outletPackages.getPrice())) * (outletPackages.getCount()));
																				}

																				getLvPcDetails(PurchaseSummaryActivity.this).addView(addView);
																			}

																		}

																		
																		//To get date from api response in format yyyy-mm-dd
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckInDate() != null)
																		{
																			// The dates arrive as yyyy-mm-dd and are split on
																			// "-". Index 0 is the year, 1 the month, 2 the day.
																			// The check-out date is assumed present whenever the
																			// check-in date is.
																			String bookingCheckInDate = getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckInDate();
																			String bookingCheckOutDate = getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCheckOutDate();

																			String arrInDate[] = bookingCheckInDate.split("-");
																			String arrOutDate[] = bookingCheckOutDate.split("-");

																			String tempCheckInYear = arrInDate[0];
																			String tempCheckOutYear = arrOutDate[0];

																			String tempCheckInMonth = callGetStringMonth(PurchaseSummaryActivity.this, arrInDate[1]);
																			String tempCheckOutMonth = callGetStringMonth(PurchaseSummaryActivity.this, arrOutDate[1]);

																			String tempCheckInDate = arrInDate[2];
																			String tempCheckOutDate = arrOutDate[2];

																			getTvCheckInDate(PurchaseSummaryActivity.this).setText(tempCheckInDate);
																			getTvCheckOutDate(PurchaseSummaryActivity.this).setText(tempCheckOutDate);

																			// Shows month and year joined by an apostrophe, with
																			// the month name produced by callGetStringMonth.
																			getTvCheckInMonthYr(PurchaseSummaryActivity.this).setText(tempCheckInMonth + "'" + tempCheckInYear);
																			getTvCheckOutMonthYr(PurchaseSummaryActivity.this).setText(tempCheckOutMonth + "'" + tempCheckOutYear);

																			// date to calulate the day of week
																			Calendar cal1 = Calendar.getInstance();
																			Calendar cal2 = Calendar.getInstance();

																			// Calendar months are zero-based, so the month part
																			// "03" becomes month index 2. Only year, month and
																			// day are set; the time of day stays at the current
																			// time, which does not affect DAY_OF_WEEK.
																			cal1.set(Integer.parseInt(arrInDate[0]), Integer.parseInt(arrInDate[1]) - 1,
																					Integer.parseInt(arrInDate[2]));

																			cal2.set(Integer.parseInt(arrOutDate[0]), Integer.parseInt(arrOutDate[1]) - 1,
																					Integer.parseInt(arrOutDate[2]));

																			int checkInDay = cal1.get(Calendar.DAY_OF_WEEK);
																			int checkOutDay = cal2.get(Calendar.DAY_OF_WEEK);

																			switch (checkInDay)
																			{
																			case Calendar.SUNDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Sun");
																				break;
																			case Calendar.MONDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Mon");
																				break;
																			case Calendar.TUESDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Tue");
																				break;
																			case Calendar.WEDNESDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Wed");
																				break;
																			case Calendar.THURSDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Thr");
																				break;
																			case Calendar.FRIDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Fri");
																				break;
																			case Calendar.SATURDAY:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("Sat");
																				break;
																			// DAY_OF_WEEK always returns one of the seven
																			// constants, so this branch only blanks the label.
																			default:
																				getTvCheckInDay(PurchaseSummaryActivity.this).setText("");
																				break;
																			}

																			switch (checkOutDay)
																			{
																			case Calendar.SUNDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Sun");
																				break;
																			case Calendar.MONDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Mon");
																				break;
																			case Calendar.TUESDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Tue");
																				break;
																			case Calendar.WEDNESDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Wed");
																				break;
																			case Calendar.THURSDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Thr");
																				break;
																			case Calendar.FRIDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Fri");
																				break;
																			case Calendar.SATURDAY:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("Sat");
																				break;
																			default:
																				getTvCheckOutDay(PurchaseSummaryActivity.this).setText("");
																				break;
																			}
																		}

																		// from = 1000 offers cancellation, but only when the
																		// booking allows it (a nonzero flag).
																		if (getIntent().getIntExtra("from", 0) == 1000)
																		{
																			if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getIsCancellationAllowed() != 0)
																			{
																				getAddGuestInfoButton(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);

																				getAddGuestInfoButton(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																				{
																					@Override
																					public void onClick(View v)
																					{
																						showConfirmationlDialog("Are you sure you want to cancel your booking?");
																					}
																				});
																			}
																		}

																		// from = 1 turns the same button into the add-guest
																		// action. It acts only when a "flow" extra is
																		// present.
																		if (getIntent().getIntExtra("from", 0) == 1)
																		{
																			getAddGuestInfoButton(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																			{
																				@Override
																				public void onClick(View v)
																				{
																					if (progressDialog != null)
																					{
																						progressDialog.dismiss();
																					}

																					if (getIntent().hasExtra("flow"))
																					{
																						getLocalData(PurchaseSummaryActivity.this).put(
																								"addGuestClick",
																								"Yes");
																						// The OYO flag is compared as the string "true". In
																						// that case guest info is collected on a new screen,
																						// with the request id, discount, outlet id and saved
																						// JSON. Otherwise the room is blocked directly.
																						if (StaticData.isOYO.equals("true"))
																						{
																							Intent intent =
																									new Intent(context,
																											HotelAddGuestInfoAtBookingActivity.class);
																							intent.putExtra("requestId", getBookingSummary(PurchaseSummaryActivity.this)
																									.getRequestId());
																							intent.putExtra("discount", getDiscount2(PurchaseSummaryActivity.this));
																							intent.putExtra("outletId",
																									getIntent().getIntExtra("outletId", 0));
																							intent.putExtra("bookingData", getJsonSummary(PurchaseSummaryActivity.this));
																							intent.putExtra("flag", 0);
																							startActivity(intent);
																						}
																						else
																						{
																							callBlockHotelRoom(PurchaseSummaryActivity.this);
																						}
																						
																					}
																				}
																			});
																		}
																		// The rooms section is shown only when at least one
																		// room guest entry exists.
																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getRoomGuests() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getRoomGuests().size() > 0)
																		{
																			getLlBsRooms(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);

																			adapter =
																					new HotelRoomSummaryAdapter(context, null, getBookingSummary(PurchaseSummaryActivity.this), 0);

																			getLvGuestInfo(PurchaseSummaryActivity.this).setAdapter(adapter);

																			callSetListViewHeightBasedOnChildren(PurchaseSummaryActivity.this, getLvGuestInfo(PurchaseSummaryActivity.this));
																		}

																		if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages() != null
																				&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPackages().size() > 0)
																		{
																			getLlPckDetails(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			// The package rows are also built earlier in this
																			// callback. Clearing the container first makes this
																			// pass replace those rows instead of listing every
																			// package twice.
																			getLvPcDetails(PurchaseSummaryActivity.this).removeAllViews();

																			LayoutInflater layoutInflater = LayoutInflater.from(context);
																			View addView;

																			for (TableOutletPackages outletPackages : getBookingSummary(PurchaseSummaryActivity.this)
																					.getBookingDetails().getPackages())
																			{
																				addView = layoutInflater.inflate(R.layout.item_textview, null);
																				CrownitTextView tedtDesc =
																						(CrownitTextView) addView.findViewById(R.id.tv_expandedDesc);
																				CrownitTextView tedtPrice =
																						(CrownitTextView) addView.findViewById(R.id.tv_price);

																				tedtDesc.setText(outletPackages.getName());
																				tedtPrice.setText("\u20B9" + outletPackages.getPrice());
																				
																				// Same rule as the first package pass: a nonzero
																				// count appends "(n)" and multiplies the parsed unit
																				// price by the count.
																				if (outletPackages.getCount() != 0){
																				tedtDesc.setText(tedtDesc.getText() + " (" +outletPackages.getCount() + ") ");
																				tedtPrice.setText("\u20B9" + (Integer.parseInt(outletPackages.getPrice())) * (outletPackages.getCount()));
																				}

																				getLvPcDetails(PurchaseSummaryActivity.this).addView(addView);
																			}
																		}
																		// Keeps the request id of the latest successful
																		// summary.
																		blockingId = getBookingSummary(PurchaseSummaryActivity.this).getRequestId();

																		getTvHotelName(PurchaseSummaryActivity.this).setText(getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails().getName());
																		getTvHotelLocation(PurchaseSummaryActivity.this).setText(
																				getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails().getLocation());

																		getTvCrownsEarned(PurchaseSummaryActivity.this).setText(
																				String.valueOf(getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCrownsEarned()));

																		getTvTotal(PurchaseSummaryActivity.this).setText(
																				String.valueOf("\u20B9"
																						+ getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getTotalAmount()));

																		// fit() waits until the image view has a size. The
																		// default outlet image shows until the image loads
																		// or if it fails.
																		Picasso.with(context)
																				.load(getBookingSummary(PurchaseSummaryActivity.this).getHotelDetails().getImage()).fit()
																				.placeholder(R.drawable.default_outlet).into(getHotelImageView(PurchaseSummaryActivity.this));

																		try
																		{
																			String policy = null;									

																			// Uses only the first cancellation policy entry.
																			// When a payment policy also exists, it follows on a
																			// new line.
																			if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPaymentPolicy() != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCancellationPolicy() != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCancellationPolicy().size() > 0)
																			{
																				policy =
																						getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCancellationPolicy()
																								.get(0).getText()
																								+ " \n"
																								+ getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																										.getPaymentPolicy();
																			}
																			else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCancellationPolicy() != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCancellationPolicy().size() > 0)
																			{
																				policy =
																						getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCancellationPolicy()
																								.get(0).getText();
																			}
																			else if (getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPaymentPolicy() != null)
																			{
																				policy = getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getPaymentPolicy();
																			}
																			// The policy link is hidden when neither policy
																			// exists. The click listener is still attached, with
																			// that null text.
																			if (policy == null)
																			{
																				getTvCancelPolicy(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																			}
																			else
																			{
																				getTvCancelPolicy(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			}

																			final String pol = policy;

																			getTvCancelPolicy(PurchaseSummaryActivity.this).setOnClickListener(new OnClickListener()
																			{
																				@Override
																				public void onClick(View v)
																				{
																					getLocalData(PurchaseSummaryActivity.this).put("cancelPolicyClick",
																							"Yes");
																					showDialog(pol);
																				}
																			});

																		} catch (Exception e)
																		{
																			e.printStackTrace();
																		}

																		// GVIP CARD
																		try
																		{
																			// The card appears only when its code is non-blank.
																			// Any error while filling it hides the card rather
																			// than showing partial text.
																			if (getBookingSummary(PurchaseSummaryActivity.this) != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails() != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCardDetails() != null
																					&& getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCardDetails().getCode() != null
																					&& !getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getCardDetails().getCode()
																							.trim().equalsIgnoreCase(""))
																			{
																				getTvGvipLine1(PurchaseSummaryActivity.this)
																						.setText(
																								getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																										.getCardDetails().getPrice());
																				getTvGvipLine2(PurchaseSummaryActivity.this)
																						.setText(
																								getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																										.getCardDetails().getValidIn());
																				getTvGvipLine3(PurchaseSummaryActivity.this)
																						.setText(
																								getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																										.getCardDetails().getValidTill());

																				getTvGvipMainLine(PurchaseSummaryActivity.this)
																						.setText(
																								getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails()
																										.getCardDetails().getCode());

																				getMainGVIPCard(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			}
																			else
																			{
																				getMainGVIPCard(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																			}
																		} catch (Exception e)
																		{
																			getMainGVIPCard(PurchaseSummaryActivity.this).setVisibility(View.GONE);
																			e.printStackTrace();
																		}

																		if (getIntent().getIntExtra("from", 0) == 6)
																		{
																			// Concatenating with "" turns a null phone number or
																			// region name into the text "null". That is why
																			// "null" is rejected below along with the empty
																			// string.
																			String mobileno =
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getUserDetails()
																							.getPhoneNo()
																							+ "";
																			String usercircle =
																					getBookingSummary(PurchaseSummaryActivity.this).getBookingDetails().getUserDetails().getRegion()
																							.getName()
																							+ "";
																			// The saved circle changes only when the booking
																			// belongs to the logged-in number and the region
																			// name is real.
																			if (userMobileNo.equalsIgnoreCase(mobileno)
																					&& !usercircle.equalsIgnoreCase("null")
																					&& !usercircle.equalsIgnoreCase(""))
																			{
																				sessionManager.setKeyUsercircle(usercircle);
																			}
																		}
																				
																		// A nonzero discount overrides the tariff and total
																		// set above. The tariff row is relabelled and shows
																		// the gross amount, and the total becomes amount
																		// minus discount.
																		if (getDiscount2(PurchaseSummaryActivity.this) != 0)
																		{	getLlDiscount(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																			getTvDiscount(PurchaseSummaryActivity.this).setText("- " + StaticData.ruppeeCode + " " + getDiscount2(PurchaseSummaryActivity.this));
																		
																		
																	        	getLlTarrif(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
																				
																			
																			getTvTariff(PurchaseSummaryActivity.this).setText("\u20B9" + amt);
																			
																			TextView tarrifLabel = (CrownitTextView) findViewById(R.id.tv_tarrif_label); 
																			tarrifLabel.setText("Amount");
																			
																			// The amount is a double, so the text keeps a
																			// decimal part. With amt 1500 and a discount of 200
																			// the total shows "₹1300.0".
																			double total = amt - getDiscount2(PurchaseSummaryActivity.this);
																			// Only a positive remainder is shown as a price.
																			// Zero or less is shown as "₹ 0", and the booking is
																			// confirmed without a payment step.
																			if (total >0)
																			{
																			getTvTotal(PurchaseSummaryActivity.this).setText("\u20B9" + total);
																			}
																			else
																			{
																				getTvTotal(PurchaseSummaryActivity.this).setText("\u20B9 0");
																				
																				// nothing left to pay, so the booking is confirmed right away
																				setTotal(PurchaseSummaryActivity.this, 0);
																				setIsZeroPayment(PurchaseSummaryActivity.this, true);
																				callConfirmBooking(PurchaseSummaryActivity.this);
																			}
																		}
																		else 
																		{
																			getTvTotal(PurchaseSummaryActivity.this).setText("\u20B9" + amt);
																		}																		
																		getAddGuestInfoButton(PurchaseSummaryActivity.this).setVisibility(View.GONE);

																		break;
																	}

																} catch (Exception e)
																{
																	// Any failure while filling the screen is logged to
																	// Crashlytics and shown as the generic error dialog.
																	e.printStackTrace();
																	CrashlyticsHelper.logExcption(e);
																	new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this),
																			"We apologise something went wrong. Please try again.",
																			SnackbarHelper.duration(0));
																	ConnectionErrorHelper.showSomethingWrongDialog(PurchaseSummaryActivity.this, true,
																			"Purchase Summary");
																}
															}
															else
															{
																// An empty or "null" reply gets the same generic
																// error as a failed parse of the screen.
																new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this),
																		"We apologise something went wrong. Please try again.",
																		SnackbarHelper.duration(0));
																ConnectionErrorHelper.showSomethingWrongDialog(PurchaseSummaryActivity.this, true,
																		"Purchase Summary");
															}
														}
													};

}
