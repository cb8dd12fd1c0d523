/*
 * Keeps a local SQLite cache of server data for an Android client. Each public method gets a
 * database from the shared DBConnection helper, reads or writes one group of tables, and closes
 * that handle before it returns. Insert methods take lists of beans and write them inside a
 * transaction. Most fetch methods read sorted rows back and regroup them into frame beans,
 * starting a new group whenever a key changes between neighbouring rows. Queries on the
 * update_time and info tables filter on the static BaseApplication.userName, so that value has to
 * be set before those calls. The nested static classes hold the table names, column names and
 * CREATE statements that DBConnection runs in onCreate and onUpgrade.
 */
package com.selrolia.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.alibaba.fastjson.JSON;
import com.selrolia.bean.DeliverySotrageBean;
import com.selrolia.bean.DeliveryStorageFrameBean;
import com.selrolia.bean.FabricProblemStatusBean;
import com.selrolia.bean.InfoBean;
import com.selrolia.bean.InteractInfoBean;
import com.selrolia.bean.ManageOutOrderBean;
import com.selrolia.bean.ManageOutOrderBillBean;
import com.selrolia.bean.ManageOutOrderBillDetailBean;
import com.selrolia.bean.ManageOutOrderDetailBean;
import com.selrolia.bean.NewsBean;
import com.selrolia.bean.ProblemBean;
import com.selrolia.bean.ProblemFrameBean;
import com.selrolia.bean.ProduceFabricProblemBean;
import com.selrolia.bean.ProduceInfoBean;
import com.selrolia.bean.ProduceOrderDetailBean;
import com.selrolia.bean.ProduceRealTimeOrderBean;
import com.selrolia.bean.ProduceRealTimeOrderDetailBean;
import com.selrolia.bean.ProduceStyleBean;
import com.selrolia.flash.BaseApplication;
import com.selrolia.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The lint suppression covers changeProduceFabricStatusById, which builds a SimpleDateFormat from
 * a pattern alone, with no Locale.
 */
@SuppressLint("SimpleDateFormat")
public class DBHelper 
{
	/**
	 * Each DBHelper has its own open helper. Every method takes a database handle from it and
	 * closes that handle before it returns, so no method keeps the database open between calls.
	 */
	private DBConnection helper;
	
	/**
	 * Only builds the open helper. Under the SQLiteOpenHelper contract, the database file is not
	 * opened or created until a method first calls getWritableDatabase.
	 */
	public DBHelper(Context context) 
	{
		helper = new DBConnection(context);
	}
	
	/**
	 * 按条件删除指定表中的记录，表名为空时不执行
	 */
	public long delete(String tablename, String selection, String[] selectionArgs)
	{
		// Stays 0 when the table name is null or empty, so a caller cannot tell that case apart
		// from a delete that matched no rows.
		long result = 0;
		if(tablename!=null && !tablename.equals(""))
		{
			SQLiteDatabase db = helper.getWritableDatabase();
			// selection and selectionArgs go to SQLiteDatabase.delete unchanged. A null selection
			// removes every row of the table, and the return value is the number of rows removed.
			result = db.delete(tablename, selection, selectionArgs);
			db.close();
		}
		return result;
	}
	
	/**
	 * 业务逻辑：记录产品、面辅料、互动交流、动态消息最新更新时间；当前用户无记录则插入，有则更新
	 */
	public boolean updateTime(InfoBean bean)
	{
		// Only non-null times are put, so a partly filled InfoBean updates just those columns and
		// leaves the other times in the user's existing row as they were.
		ContentValues cv = new ContentValues();
		if(bean.getProduceLatestUpdateTime()!=null)
		{
			cv.put(DBHelper.InfoTime.PRODUCE_TIME, bean.getProduceLatestUpdateTime());
		}
		if(bean.getFabricLatestUpdateTime()!=null)
		{
			cv.put(DBHelper.InfoTime.PROBLEM_TIME, bean.getFabricLatestUpdateTime());
		}
		if(bean.getInteractiveLatestUpdateTime()!=null)
		{
			cv.put(DBHelper.InfoTime.INTERACT_TIME, bean.getInteractiveLatestUpdateTime());
		}
		if(bean.getNewsLatestUpdateTime()!=null)
		{
			cv.put(DBHelper.InfoTime.NEWS_TIME, bean.getNewsLatestUpdateTime());
		}
		// When every time is null, false comes back before the database is opened, and nothing is
		// written.
		if(cv.size()==0)
		{
			return false;
		}
		else
		{
			// The username goes in only after the emptiness check, so it can never make an
			// all-null bean look non-empty. The same value also serves as the key of the row.
			cv.put(DBHelper.InfoTime.USERNAME, BaseApplication.userName);
			SQLiteDatabase db = helper.getWritableDatabase();
			// The cursor only decides between update and insert for this user's row, and its
			// columns are never read. An update rewrites every row that has this username.
			Cursor c = db.query(DBHelper.InfoTime.TABLE_NAME, null, DBHelper.InfoTime.USERNAME+"=?", new String[]{String.valueOf(BaseApplication.userName)}, null, null, null);
			long result;
			if(c.getCount()!=0)
			{
				result = db.update(DBHelper.InfoTime.TABLE_NAME, cv, DBHelper.InfoTime.USERNAME+"=?", new String[]{String.valueOf(BaseApplication.userName)});
			}
			else
			{
				result = db.insert(DBHelper.InfoTime.TABLE_NAME, null, cv);
			}
			c.close();
			db.close();
			// update returns the number of changed rows, and insert returns the new row id or -1.
			// In both branches, a value above 0 means the write took effect.
			return result>0 ? true : false;
		}
	}
	
	/**
	 * 业务逻辑：从数据库获取产品、面辅料、互动交流、动态消息最新更新时间；没有记录时返回空字符串
	 */
	public String[] fetchUpdateTime()
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		// The slot order is fixed by the reads below: produce, problem (the fabric time),
		// interact, news. Callers index the array in that order.
		String[] result = new String[4];
		//取出数据
		Cursor c = db.query(DBHelper.InfoTime.TABLE_NAME, null, DBHelper.InfoTime.USERNAME+"=?", new String[]{String.valueOf(BaseApplication.userName)}, null, null, null);
		//for no time
		if(c.getCount()==0)
		{
			result[0]="";
			result[1]="";
			result[2]="";
			result[3]="";
		}
		//for time
		else
		{
			// Only the first matching row is read. A time column that updateTime never filled
			// comes back as null rather than an empty string, so callers can see both null and "".
			c.moveToFirst();
			result[0] = c.getString(c.getColumnIndex(DBHelper.InfoTime.PRODUCE_TIME));
			result[1] = c.getString(c.getColumnIndex(DBHelper.InfoTime.PROBLEM_TIME));
			result[2] = c.getString(c.getColumnIndex(DBHelper.InfoTime.INTERACT_TIME));
			result[3] = c.getString(c.getColumnIndex(DBHelper.InfoTime.NEWS_TIME));
		}
		c.close();
		db.close();
		return result;
	}
	
	/**
	 * 业务逻辑：将从服务器获取的动态消息、生产进度、面辅料、互动交流信息存入信息表
	 */
	public boolean updateInfo(InfoBean bean)
	{
		// Counts rows inserted across all four lists. The method only reports whether at least one
		// row went in.
		long result = 0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		//开启事务
		db.beginTransaction();
		// One ContentValues is reused for every row. Each loop clears it first, so no column from
		// the previous row leaks into the next insert.
		ContentValues cv = new ContentValues();
		
		//存入动态消息
		List<NewsBean> listNews = bean.getNewsArr();
		if(listNews!=null && listNews.size()!=0)
		{
			for(int i=0;i<listNews.size();i++)
			{
				cv.clear();
				NewsBean newsTemp = listNews.get(i);
				//已存在的动态消息不重复存入
				Cursor c = db.query(DBHelper.Info.TABLE_NAME, new String[]{DBHelper.Info._ID}, DBHelper.Info.USERNAME+"=? and "+DBHelper.Info.UUID+"=?", new String[]{String.valueOf(BaseApplication.userName), String.valueOf(newsTemp.getUuid())}, null, null, null);
				// The duplicate check on user plus uuid is done only for news items. The produce,
				// fabric and interactive lists below are inserted without such a check.
				if(c.getCount()>0)
				{
					c.close();
					continue;
				}
				c.close();
				// A news item whose getClient() returns 1 is not stored. It still went through the
				// duplicate query above, and it adds nothing to result.
				if(newsTemp.getClient()!=1)
				{
					cv.put(DBHelper.Info.ID, newsTemp.getId());
					cv.put(DBHelper.Info.TITLE, newsTemp.getTitle());
					cv.put(DBHelper.Info.TEXT_ABSTRACT, newsTemp.getTextAbstract());
					cv.put(DBHelper.Info.NAVI_ICONURLARR, newsTemp.getNaviIconUrlArr());
					cv.put(DBHelper.Info.AUTHOR, newsTemp.getAuthor());
					cv.put(DBHelper.Info.CONTENT, newsTemp.getContent());
					cv.put(DBHelper.Info.ISPUBLIC, newsTemp.getIsPublic());
					cv.put(DBHelper.Info.CREATETIME, newsTemp.getCreateTime());
					cv.put(DBHelper.Info.LANGUAGE, newsTemp.getLanguage());
					cv.put(DBHelper.Info.USERNAME, BaseApplication.userName);
					cv.put(DBHelper.Info.UUID, newsTemp.getUuid());
					// The message type is set to the NEWS constant whatever the bean holds, so
					// fetchInfo and fetchNews("News") find these rows.
					cv.put(DBHelper.Info.MSG_TYPE, "News");
					// Every new row starts with status 1. changeInfoStatus later sets it to 2 for
					// a given uuid.
					cv.put(DBHelper.Info.STATUS, 1);
					if(db.insert(DBHelper.Info.TABLE_NAME, null, cv)>0)
					{
						result++;
					}
				}
			}
		}
		
		//存入生产进度
		List<String> listProduce = bean.getProduceArr();
		if(listProduce!=null && listProduce.size()!=0)
		{
			for(int i=0;i<listProduce.size();i++)
			{
				cv.clear();
				// Each produce entry is a JSON string. It is parsed only to take uuid, description
				// and msgType, and the raw string is stored in CONTENT so the full payload is
				// kept. If parseObject throws, the exception leaves the method before
				// setTransactionSuccessful, so that call never runs.
				ProduceInfoBean produceBeanTemp = JSON.parseObject(listProduce.get(i),ProduceInfoBean.class); 
				// No ID or CREATETIME is written for produce, fabric or interactive rows. In the
				// createTime DESC orderings used later, these NULL values sort after every dated
				// row.
				cv.put(DBHelper.Info.UUID, produceBeanTemp.getUuid());
				cv.put(DBHelper.Info.TITLE, produceBeanTemp.getDescription());
				cv.put(DBHelper.Info.CONTENT, listProduce.get(i));
				cv.put(DBHelper.Info.MSG_TYPE, produceBeanTemp.getMsgType());
				cv.put(DBHelper.Info.STATUS, 1);
				cv.put(DBHelper.Info.USERNAME, BaseApplication.userName);
				if(db.insert(DBHelper.Info.TABLE_NAME, null, cv)>0)
				{
					result++;
				}
			}
		}
		
		//存入面辅料信息
		List<String> listFabric = bean.getFabricArr();
		if(listFabric!=null && listFabric.size()!=0)
		{
			for(int i=0;i<listFabric.size();i++)
			{
				cv.clear();
				// Same steps as the produce list, but the JSON is parsed into
				// FabricProblemStatusBean. msgType comes from the payload, which is why the
				// readers match five different fabric and accessory type strings.
				FabricProblemStatusBean fabricBeanTemp = JSON.parseObject(listFabric.get(i),FabricProblemStatusBean.class); 
				cv.put(DBHelper.Info.UUID, fabricBeanTemp.getUuid());
				cv.put(DBHelper.Info.TITLE, fabricBeanTemp.getDescription());
				cv.put(DBHelper.Info.CONTENT, listFabric.get(i));
				cv.put(DBHelper.Info.MSG_TYPE, fabricBeanTemp.getMsgType());
				cv.put(DBHelper.Info.STATUS, 1);
				cv.put(DBHelper.Info.USERNAME, BaseApplication.userName);
				if(db.insert(DBHelper.Info.TABLE_NAME, null, cv)>0)
				{
					result++;
				}
			}
		}
		
		//存入互动交流
		List<String> listInteractive = bean.getInteractiveArr();
		if(listInteractive!=null && listInteractive.size()!=0)
		{
			for(int i=0;i<listInteractive.size();i++)
			{
				cv.clear();
				// Interactive items take their title from getMsg() rather than from a description
				// field.
				InteractInfoBean interactBeanTemp = JSON.parseObject(listInteractive.get(i),InteractInfoBean.class); 
				cv.put(DBHelper.Info.UUID, interactBeanTemp.getUuid());
				cv.put(DBHelper.Info.TITLE, interactBeanTemp.getMsg());
				cv.put(DBHelper.Info.CONTENT, listInteractive.get(i));
				cv.put(DBHelper.Info.MSG_TYPE, interactBeanTemp.getMsgType());
				cv.put(DBHelper.Info.STATUS, 1);
				cv.put(DBHelper.Info.USERNAME, BaseApplication.userName);
				if(db.insert(DBHelper.Info.TABLE_NAME, null, cv)>0)
				{
					result++;
				}
			}
		}
		
		//事务成功
		db.setTransactionSuccessful();
		// Ending the transaction after it was marked successful commits every insert from all four
		// lists together.
		db.endTransaction();
		db.close();
		return result>0 ? true:false;
	}
	
	/**
	 * 业务逻辑：插入一条动态消息
	 */
	public boolean InsertInfo(NewsBean newsBean)
	{
		// A single insert with no transaction and no duplicate check. Unlike updateInfo, it keeps
		// the bean's own msgType and does not look at getClient().
		long result = 0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		
		cv.put(DBHelper.Info.ID, newsBean.getId());
		cv.put(DBHelper.Info.TITLE, newsBean.getTitle());
		cv.put(DBHelper.Info.TEXT_ABSTRACT, newsBean.getTextAbstract());
		cv.put(DBHelper.Info.NAVI_ICONURLARR, newsBean.getNaviIconUrlArr());
		cv.put(DBHelper.Info.AUTHOR, newsBean.getAuthor());
		cv.put(DBHelper.Info.CONTENT, newsBean.getContent());
		cv.put(DBHelper.Info.ISPUBLIC, newsBean.getIsPublic());
		cv.put(DBHelper.Info.CREATETIME, newsBean.getCreateTime());
		cv.put(DBHelper.Info.LANGUAGE, newsBean.getLanguage());
		cv.put(DBHelper.Info.USERNAME, BaseApplication.userName);
		cv.put(DBHelper.Info.UUID, newsBean.getUuid());
		cv.put(DBHelper.Info.MSG_TYPE, newsBean.getMsgType());
		cv.put(DBHelper.Info.STATUS, 1);
		// result can only be 0 or 1 here, so true means insert returned a row id rather than -1.
		if(db.insert(DBHelper.Info.TABLE_NAME, null, cv)>0)
		{
			result++;
		}
		
		//关闭数据库
		db.close();
		return result>0 ? true:false;
	}	
	/**
	 * 业务逻辑：将当前用户指定类型的更新时间设为当前时间
	 */
	public boolean updateInfoTimeByType(String MsgTypeTime)
	{
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		// MsgTypeTime is used as a column name, so it has to be one of the InfoTime time column
		// constants. The value stored is whatever Util.getNowDateTime returns.
		cv.put(MsgTypeTime, Util.getNowDateTime());
		// This is only an update. If the user has no update_time row yet, nothing is inserted and
		// false comes back; only updateTime creates that row.
		long result = db.update(DBHelper.InfoTime.TABLE_NAME, cv, DBHelper.InfoTime.USERNAME+"=?", new String[]{String.valueOf(BaseApplication.userName)});
		db.close();
		return result>0 ? true:false;
	}
	/**
	 * 业务逻辑：取出生产进度、面辅料、动态消息、互动交流各最新3条；没有则返回空
	 */
	public List<NewsBean> fetchInfo()
	{
		// Stays null when the query matches nothing, so callers get null rather than an empty
		// list.
		List<NewsBean> list=null;
		SQLiteDatabase db = helper.getWritableDatabase();
		String userNameArg = String.valueOf(BaseApplication.userName);
		// One statement joins four subqueries with OR. Each subquery picks at most three _id
		// values of one message group, newest createTime first. The fabric group counts all five
		// fabric and accessory types as one group, so it adds at most three rows in total. The
		// four ? placeholders are bound to the username in the order they appear. Example: with
		// five news rows and two produce rows for the user, those two groups contribute at most 3
		// + 2 rows.
		Cursor cursor = db.rawQuery("select * from "+DBHelper.Info.TABLE_NAME+" where "									//开始
				
				+DBHelper.Info._ID+" in ("+"select "+DBHelper.Info._ID+" from "+DBHelper.Info.TABLE_NAME+" where "		//取[生产进度]前3个
					+DBHelper.Info.MSG_TYPE+"='"+DBHelper.Info.PRODUCE+"' and "
					+DBHelper.Info.USERNAME+"=? "
					+"order by "+DBHelper.Info.CREATETIME+" desc limit 3"+")"
				
				+"  or "
				
				+DBHelper.Info._ID+" in ("+"select "+DBHelper.Info._ID+" from "+DBHelper.Info.TABLE_NAME+" where "		//取[面辅料]前3个
					+DBHelper.Info.MSG_TYPE+" in ('"+DBHelper.Info.FABRIC+"','"+DBHelper.Info.fabricIn+"','"+DBHelper.Info.fabricOut+"','"+DBHelper.Info.accessoryIn+"','"+DBHelper.Info.accessoryOut+"') and "
					+DBHelper.Info.USERNAME+"=? "
					+"order by "+DBHelper.Info.CREATETIME+" desc limit 3"+")"
				
				+" or "
				
				+DBHelper.Info._ID+" in ("+"select "+DBHelper.Info._ID+" from "+DBHelper.Info.TABLE_NAME+" where "		//取[动态消息]前3个
					+DBHelper.Info.MSG_TYPE+"='"+DBHelper.Info.NEWS+"' and "
					+DBHelper.Info.USERNAME+"=? "
					+"order by "+DBHelper.Info.CREATETIME+" desc limit 3"+")"
				
				+" or "
				
				+DBHelper.Info._ID+" in ("+"select "+DBHelper.Info._ID+" from "+DBHelper.Info.TABLE_NAME+" where "		//取[互动交流]前3个
					+DBHelper.Info.MSG_TYPE+"='"+DBHelper.Info.INTERACT+"' "
					+"order by "+DBHelper.Info.CREATETIME+" desc limit 3"+")"
				
				+" and "+DBHelper.Info.USERNAME+"=? order by "+DBHelper.Info.CREATETIME+" desc"				//结束
				, new String[]{userNameArg, userNameArg, userNameArg, userNameArg});
		// Prints the same SQL text to standard output with the placeholders unfilled. This is a
		// separate copy of the string and does not affect the query.
		System.out.println("sql--"+"select * from "+DBHelper.Info.TABLE_NAME+" where "		//开始
				+DBHelper.Info._ID+" in ("+"select "+DBHelper.Info._ID+" from "+DBHelper.Info.TABLE_NAME+" where "		//取[生产进度]前3个
					+DBHelper.Info.MSG_TYPE+"='"+DBHelper.Info.PRODUCE+"' and "
					+DBHelper.Info.USERNAME+"=? "
					+"order by "+DBHelper.Info.CREATETIME+" desc limit 3"+")"
				
				+"  or "
				
				+DBHelper.Info._ID+" in ("+"select "+DBHelper.Info._ID+" from "+DBHelper.Info.TABLE_NAME+" where "		//取[面辅料]前3个
					+DBHelper.Info.MSG_TYPE+" in ('"+DBHelper.Info.FABRIC+"','"+DBHelper.Info.fabricIn+"','"+DBHelper.Info.fabricOut+"','"+DBHelper.Info.accessoryIn+"','"+DBHelper.Info.accessoryOut+"') and "
					+DBHelper.Info.USERNAME+"=? "
					+"order by "+DBHelper.Info.CREATETIME+" desc limit 3"+")"
				
				+" or "
				
				+DBHelper.Info._ID+" in ("+"select "+DBHelper.Info._ID+" from "+DBHelper.Info.TABLE_NAME+" where "		//取[动态消息]前3个
					+DBHelper.Info.MSG_TYPE+"='"+DBHelper.Info.NEWS+"' and "
					+DBHelper.Info.USERNAME+"=? "
					+"order by "+DBHelper.Info.CREATETIME+" desc limit 3"+")"
				
				+" or "
				
				+DBHelper.Info._ID+" in ("+"select "+DBHelper.Info._ID+" from "+DBHelper.Info.TABLE_NAME+" where "		//取[互动交流]前3个
					+DBHelper.Info.MSG_TYPE+"='"+DBHelper.Info.INTERACT+"' "
					+"order by "+DBHelper.Info.CREATETIME+" desc limit 3"+")"
				
				+" and "+DBHelper.Info.USERNAME+"=? order by "+DBHelper.Info.CREATETIME+" desc");
		// Each row is mapped according to its msgType. A row whose type fits none of the four
		// groups adds nothing to the list, but the cursor still advances for it.
		if(cursor.getCount()!=0)
		{
			list = new ArrayList<NewsBean>();
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++)
			{
				String msgType = cursor.getString(cursor.getColumnIndex(DBHelper.Info.MSG_TYPE));
				//1.动态信息
				if(DBHelper.Info.NEWS.equals(msgType))
				{
					// News rows fill every bean field. The other three groups fill only uuid,
					// title, content, msgType, createTime and status, leaving the news-only fields
					// at the bean's defaults.
					NewsBean news = new NewsBean();
					news.setId(cursor.getInt(cursor.getColumnIndex(DBHelper.Info.ID)));
					news.setTitle(cursor.getString(cursor.getColumnIndex(DBHelper.Info.TITLE)));
					news.setTextAbstract(cursor.getString(cursor.getColumnIndex(DBHelper.Info.TEXT_ABSTRACT)));
					news.setNaviIconUrlArr(cursor.getString(cursor.getColumnIndex(DBHelper.Info.NAVI_ICONURLARR)));
					news.setAuthor(cursor.getString(cursor.getColumnIndex(DBHelper.Info.AUTHOR)));
					news.setContent(cursor.getString(cursor.getColumnIndex(DBHelper.Info.CONTENT)));
					news.setIsPublic(cursor.getInt(cursor.getColumnIndex(DBHelper.Info.ISPUBLIC)));
					news.setCreateTime(cursor.getString(cursor.getColumnIndex(DBHelper.Info.CREATETIME)));
					news.setLanguage(cursor.getInt(cursor.getColumnIndex(DBHelper.Info.LANGUAGE)));		
					news.setStatus(cursor.getInt(cursor.getColumnIndex(DBHelper.Info.STATUS)));
					news.setUuid(cursor.getString(cursor.getColumnIndex(DBHelper.Info.UUID)));
					news.setMsgType(cursor.getString(cursor.getColumnIndex(DBHelper.Info.MSG_TYPE)));	
					list.add(news);
				}
				//2.生产进度
				else if(DBHelper.Info.PRODUCE.equals(msgType))
				{
					// Produce rows return the stored JSON payload in content, so the caller parses
					// it again for detail.
					NewsBean news = new NewsBean();
					news.setUuid(cursor.getString(cursor.getColumnIndex(DBHelper.Info.UUID)));
					news.setTitle(cursor.getString(cursor.getColumnIndex(DBHelper.Info.TITLE)));
					news.setContent(cursor.getString(cursor.getColumnIndex(DBHelper.Info.CONTENT)));
					news.setMsgType(cursor.getString(cursor.getColumnIndex(DBHelper.Info.MSG_TYPE)));
					news.setCreateTime(cursor.getString(cursor.getColumnIndex(DBHelper.Info.CREATETIME)));
					news.setStatus(cursor.getInt(cursor.getColumnIndex(DBHelper.Info.STATUS)));
					list.add(news);
				}
				//3.面辅料信息
				else if(DBHelper.Info.FABRIC.equals(msgType) || DBHelper.Info.fabricIn.equals(msgType) ||DBHelper.Info.fabricOut.equals(msgType) || DBHelper.Info.accessoryIn.equals(msgType) || DBHelper.Info.accessoryOut.equals(msgType))
				{
					NewsBean news = new NewsBean();
					news.setUuid(cursor.getString(cursor.getColumnIndex(DBHelper.Info.UUID)));
					news.setTitle(cursor.getString(cursor.getColumnIndex(DBHelper.Info.TITLE)));
					news.setContent(cursor.getString(cursor.getColumnIndex(DBHelper.Info.CONTENT)));
					news.setMsgType(cursor.getString(cursor.getColumnIndex(DBHelper.Info.MSG_TYPE)));
					news.setCreateTime(cursor.getString(cursor.getColumnIndex(DBHelper.Info.CREATETIME)));
					news.setStatus(cursor.getInt(cursor.getColumnIndex(DBHelper.Info.STATUS)));
					list.add(news);
				}
				//4.互动交流
				else if(DBHelper.Info.INTERACT.equals(msgType))
				{
					NewsBean news = new NewsBean();
					news.setUuid(cursor.getString(cursor.getColumnIndex(DBHelper.Info.UUID)));
					news.setTitle(cursor.getString(cursor.getColumnIndex(DBHelper.Info.TITLE)));
					news.setContent(cursor.getString(cursor.getColumnIndex(DBHelper.Info.CONTENT)));
					news.setMsgType(cursor.getString(cursor.getColumnIndex(DBHelper.Info.MSG_TYPE)));
					news.setCreateTime(cursor.getString(cursor.getColumnIndex(DBHelper.Info.CREATETIME)));
					news.setStatus(cursor.getInt(cursor.getColumnIndex(DBHelper.Info.STATUS)));
					list.add(news);
				}
				// The cursor moves forward at the end of every pass, including passes for skipped
				// types, which keeps the count-driven loop in step with the cursor.
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return list;
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 业务逻辑：1.按消息类型取出消息，面辅料类只取最近3天;2.没有消息，返回空;3.否则返回实体类列表
	 */
	public List<NewsBean> fetchNews(String msgType)
	{
		// Stays null when nothing matches. msgType has to be non-null, because equals is called on
		// it directly.
		List<NewsBean> list=null;		
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor;
		// Only the exact string "FabricProblem" widens the match to all five fabric and accessory
		// types and adds a time window. Any other value is matched literally against msgType.
		if(msgType.equals("FabricProblem"))
		{
			// The lower bound comes from Util.getDateBefore(-3) and is compared with createTime as
			// text, so both must use a format that sorts in time order. Only rows strictly after
			// that bound are kept, newest first.
			cursor = db.query(DBHelper.Info.TABLE_NAME, null, DBHelper.Info.USERNAME+"=?"+
				" and "+DBHelper.Info.MSG_TYPE+" in "+"('FabricProblem','fabricIn','fabricOut','accessoryIn','accessoryOut')"+" and "+DBHelper.Info.CREATETIME+" > ?", new String[]{String.valueOf(BaseApplication.userName), String.valueOf(Util.getDateBefore(-3))}, null, null, DBHelper.Info.CREATETIME+" desc"); 
		}
		else
		{
			cursor = db.query(DBHelper.Info.TABLE_NAME, null, DBHelper.Info.USERNAME+"=? and "+DBHelper.Info.MSG_TYPE+"=?", new String[]{String.valueOf(BaseApplication.userName), msgType}, null, null, DBHelper.Info.CREATETIME+" desc"); 
		}
		if(cursor.getCount()==0)
		{
			cursor.close();
			db.close();
			return list;
		}
		// From here the cursor has at least one row, so every row is read into a fully filled
		// NewsBean, in the createTime DESC order of the query.
		list = new ArrayList<NewsBean>();
		cursor.moveToFirst();
		for(int i=0;i<cursor.getCount();i++)
		{
			NewsBean news = new NewsBean();
			news.setId(cursor.getInt(cursor.getColumnIndex(DBHelper.Info.ID)));
			news.setTitle(cursor.getString(cursor.getColumnIndex(DBHelper.Info.TITLE)));
			news.setTextAbstract(cursor.getString(cursor.getColumnIndex(DBHelper.Info.TEXT_ABSTRACT)));
			news.setNaviIconUrlArr(cursor.getString(cursor.getColumnIndex(DBHelper.Info.NAVI_ICONURLARR)));
			news.setAuthor(cursor.getString(cursor.getColumnIndex(DBHelper.Info.AUTHOR)));
			news.setContent(cursor.getString(cursor.getColumnIndex(DBHelper.Info.CONTENT)));
			news.setIsPublic(cursor.getInt(cursor.getColumnIndex(DBHelper.Info.ISPUBLIC)));
			news.setCreateTime(cursor.getString(cursor.getColumnIndex(DBHelper.Info.CREATETIME)));
			news.setLanguage(cursor.getInt(cursor.getColumnIndex(DBHelper.Info.LANGUAGE)));		
			news.setStatus(cursor.getInt(cursor.getColumnIndex(DBHelper.Info.STATUS)));
			news.setUuid(cursor.getString(cursor.getColumnIndex(DBHelper.Info.UUID)));
			news.setMsgType(cursor.getString(cursor.getColumnIndex(DBHelper.Info.MSG_TYPE)));	
			list.add(news);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 业务逻辑：1.根据消息UUID判断数据库中是否存在;2.存在则返回true
	 */
	public boolean hasInfo(String msgId)
	{
		boolean isExist;
		SQLiteDatabase db = helper.getWritableDatabase();
		// Matches on the current user and the uuid. String.valueOf turns a null msgId into the
		// text "null" instead of binding a SQL NULL.
		Cursor cursor = db.query(DBHelper.Info.TABLE_NAME, null, DBHelper.Info.USERNAME+"=? and "+DBHelper.Info.UUID+"=?", new String[]{String.valueOf(BaseApplication.userName), String.valueOf(msgId)}, null, null, null);
		// Only the number of rows matters; no column of the match is read.
		if(cursor.getCount()>0)
		{
			isExist = true;
		}
		else
		{
			isExist = false;
		}
		db.close();
		return isExist;
	}
	
	/**
	 * 业务逻辑：1.将消息UUID对应的消息状态改为2；2.返回结果
	 */
	public boolean changeInfoStatus(String msgId)
	{
		boolean result;
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// Status changes from the 1 written at insert time to 2. Every row of this user with that
		// uuid is updated, so duplicate copies change together.
		cv.put(DBHelper.Info.STATUS, 2);
		if(db.update(DBHelper.Info.TABLE_NAME, cv, DBHelper.Info.USERNAME+"=? and "+DBHelper.Info.UUID+"=?", new String[]{String.valueOf(BaseApplication.userName), String.valueOf(msgId)})>0)
		{
			result=true;
		}
		else
		{
			result=false;
		}
		db.close();
		return result;
	}
	
	/**
	 * 业务逻辑：1.根据消息UUID删除对应记录;2.返回结果
	 */
	public boolean deleteInfo(String msgId)
	{
		boolean result;
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every row of the current user with that uuid, so a message stored more than once
		// is removed completely. True when at least one row went.
		if(db.delete(DBHelper.Info.TABLE_NAME, DBHelper.Info.USERNAME+"=? and "+DBHelper.Info.UUID+"=?", new String[]{String.valueOf(BaseApplication.userName), String.valueOf(msgId)})>0)
		{
			result=true;
		}
		else
		{
			result=false;
		}
		db.close();
		return result;
	}
	
	/**
	 * 业务逻辑：1.开启事务;2.依次插入子单及其子款;3.结束事务
	 */
	public boolean insertProduceInfo(List<ProduceOrderDetailBean> listOrder)
	{
		// result is overwritten by each insert, so the return value reflects only the last insert
		// done. An empty list gives false.
		long result = 0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = new ContentValues();
		// Each order row is written and then followed at once by its style rows. A style links to
		// its order through the orderId in the style bean itself, not through the parent order's
		// values.
		for(int i=0;i<listOrder.size();i++)
		{
			cv.clear();
			cv.put(DBHelper.ProduceInfoOrder.ORDER_ID, listOrder.get(i).getOrderId());
			cv.put(DBHelper.ProduceInfoOrder.ORDER_CODE, listOrder.get(i).getOrderCode());
			cv.put(DBHelper.ProduceInfoOrder.CLIENT_NAME, listOrder.get(i).getClientName());
			cv.put(DBHelper.ProduceInfoOrder.DELIVER_TIME, listOrder.get(i).getDeliveryTime());
			cv.put(DBHelper.ProduceInfoOrder.PREDICT_FINISHED_TIME, listOrder.get(i).getPredictFinishedTime());
			cv.put(DBHelper.ProduceInfoOrder.PLAN_NUM, listOrder.get(i).getPlanNum());
			cv.put(DBHelper.ProduceInfoOrder.FINISHED_NUM, listOrder.get(i).getFinishedNum());		
			cv.put(DBHelper.ProduceInfoOrder.IS_FOCUS, listOrder.get(i).getIsFocus());
			//子单
			result = db.insert(DBHelper.ProduceInfoOrder.TABLE_NAME, null, cv);
			//循环style
			List<ProduceStyleBean> list = listOrder.get(i).getOrderStyleArr();
			// A null style list leaves the order without styles; an empty list does the same.
			if(list!=null)
			{
				for(int j=0;j<list.size();j++)
				{
					//子款
					cv.clear();
					cv.put(DBHelper.ProduceInfoStyle.STYLE_ID, list.get(j).getStyleId());
					cv.put(DBHelper.ProduceInfoStyle.ORDER_ID, list.get(j).getOrderId());
					cv.put(DBHelper.ProduceInfoStyle.STYLE_NAME, list.get(j).getStyleName());
					cv.put(DBHelper.ProduceInfoStyle.PRODUCT_NAME, list.get(j).getProductName());
					cv.put(DBHelper.ProduceInfoStyle.PLAN_NUM, list.get(j).getPlanNum());
					cv.put(DBHelper.ProduceInfoStyle.FINISHED_NUM, list.get(j).getFinishedNum());
					cv.put(DBHelper.ProduceInfoStyle.FINISHED_PERCENT, list.get(j).getFinishedPercent());
					cv.put(DBHelper.ProduceInfoStyle.TODAY_FINISHED_NUM, list.get(j).getTodayFinishedNum());
					cv.put(DBHelper.ProduceInfoStyle.START_TIME, list.get(j).getStartTime());
					cv.put(DBHelper.ProduceInfoStyle.PREDICT_FINISHED_TIME, list.get(j).getPredictFinishedTime());
					cv.put(DBHelper.ProduceInfoStyle.IS_FOUCUS, list.get(j).getIsFocus());
					// The style insert also sets result, so when an order has styles, the return
					// value reports its last style rather than the order row.
					result = db.insert(DBHelper.ProduceInfoStyle.TABLE_NAME, null, cv);
				}
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return result>0 ? true : false;
	}
	
	/**
	 * 业务逻辑：1.删除子单和子款记录
	 */
	public boolean deleteProduceInfo()
	{
		// Adds up the rows removed from both tables. False only when both tables were already
		// empty.
		int result = 0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		//子单
		result+= db.delete(DBHelper.ProduceInfoOrder.TABLE_NAME, null, null);		
		//子款
		result+= db.delete(DBHelper.ProduceInfoStyle.TABLE_NAME, null, null);	
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return result>0 ? true : false;
	}
	
	/**
	 * 业务逻辑：1.按筛选类型取出子单，再取出各子单的子款;2.type为0时只取有关注子款的子单
	 */
	public List<ProduceOrderDetailBean> fetchProduceInfo(int type)
	{
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		// The order query and all the per-order style queries run inside this one transaction,
		// which is marked successful after the finally block.
		db.beginTransaction();
		
		List<ProduceOrderDetailBean> list = new ArrayList<ProduceOrderDetailBean>();
		Cursor cursor_order=null;
		try
		{
			// type selects the orders: 0 gives focused orders, 1 gives all of them, 2 gives orders
			// whose delivery date is before the predicted finish date, and 3 gives all of them
			// sorted by client name. type has to be between 0 and 3.
			switch(type)
			{
				case 0:
					cursor_order = db.query(DBHelper.ProduceInfoOrder.TABLE_NAME, null, DBHelper.ProduceInfoOrder.IS_FOCUS+"=1", null, null, null, null);
					break;
				case 1:
					cursor_order = db.query(DBHelper.ProduceInfoOrder.TABLE_NAME, null, null, null, null, null, null);
					break;
				case 2:
					// date() drops the time of day. An order whose delivery and predicted finish
					// fall on the same day is therefore not selected, even when the predicted time
					// is later that day.
					cursor_order = db.query(DBHelper.ProduceInfoOrder.TABLE_NAME, null, "date(["+DBHelper.ProduceInfoOrder.DELIVER_TIME+"]) < date(["+DBHelper.ProduceInfoOrder.PREDICT_FINISHED_TIME+"])", null, null, null, null);
					break;
				case 3:
					cursor_order = db.query(DBHelper.ProduceInfoOrder.TABLE_NAME, null, null, null, null, null, DBHelper.ProduceInfoOrder.CLIENT_NAME);
					break;
			}
			// On an empty cursor, moveToFirst returns false and the count-driven loop runs zero
			// times, which gives an empty list.
			cursor_order.moveToFirst();
			for(int i=0;i<cursor_order.getCount();i++)
			{
				//子款
				Cursor cursor_style;
				// For type 0, an order is kept only if it has at least one focused style. An order
				// with isFocus=1 but no focused style is left out.
				if(type==0)
				{
					// The order id is read as an int and written straight into the WHERE text, so
					// only numeric ids fit this form.
					cursor_style = db.query(DBHelper.ProduceInfoStyle.TABLE_NAME, null, DBHelper.ProduceInfoStyle.ORDER_ID+"="+cursor_order.getInt(cursor_order.getColumnIndex(DBHelper.ProduceInfoOrder.ORDER_ID)) +" and "+DBHelper.ProduceInfoStyle.IS_FOUCUS+"=1", null, null, null, null);
					if(cursor_style.getCount()==0)
					{
						cursor_style.close();
						// The order cursor has to move on before continue, or the next pass would
						// read the same order again.
						cursor_order.moveToNext();
						continue;
					}
				}
				else
				{
					cursor_style = db.query(DBHelper.ProduceInfoStyle.TABLE_NAME, null, DBHelper.ProduceInfoStyle.ORDER_ID+"="+cursor_order.getInt(cursor_order.getColumnIndex(DBHelper.ProduceInfoOrder.ORDER_ID)), null, null, null, null);
				}
				//子单
				ProduceOrderDetailBean orderBean = new ProduceOrderDetailBean();
				orderBean.setOrderId(cursor_order.getInt(cursor_order.getColumnIndex(DBHelper.ProduceInfoOrder.ORDER_ID)));
				orderBean.setOrderCode(cursor_order.getString(cursor_order.getColumnIndex(DBHelper.ProduceInfoOrder.ORDER_CODE)));
				orderBean.setClientName(cursor_order.getString(cursor_order.getColumnIndex(DBHelper.ProduceInfoOrder.CLIENT_NAME)));
				orderBean.setDeliveryTime(cursor_order.getString(cursor_order.getColumnIndex(DBHelper.ProduceInfoOrder.DELIVER_TIME)));
				orderBean.setPredictFinishedTime(cursor_order.getString(cursor_order.getColumnIndex(DBHelper.ProduceInfoOrder.PREDICT_FINISHED_TIME)));
				orderBean.setPlanNum(cursor_order.getInt(cursor_order.getColumnIndex(DBHelper.ProduceInfoOrder.PLAN_NUM)));
				orderBean.setFinishedNum(cursor_order.getInt(cursor_order.getColumnIndex(DBHelper.ProduceInfoOrder.FINISHED_NUM)));
				orderBean.setIsFocus(cursor_order.getInt(cursor_order.getColumnIndex(DBHelper.ProduceInfoOrder.IS_FOCUS)));
				//循环style
				List<ProduceStyleBean> list_style = new ArrayList<ProduceStyleBean>();
				cursor_style.moveToFirst();
				for(int j=0;j<cursor_style.getCount();j++)
				{
					ProduceStyleBean styleBean = new ProduceStyleBean();
					styleBean.setStyleId(cursor_style.getInt(cursor_style.getColumnIndex(DBHelper.ProduceInfoStyle.STYLE_ID)));
					styleBean.setOrderId(cursor_style.getInt(cursor_style.getColumnIndex(DBHelper.ProduceInfoStyle.ORDER_ID)));
					styleBean.setStyleName(cursor_style.getString(cursor_style.getColumnIndex(DBHelper.ProduceInfoStyle.STYLE_NAME)));
					styleBean.setProductName(cursor_style.getString(cursor_style.getColumnIndex(DBHelper.ProduceInfoStyle.PRODUCT_NAME)));
					styleBean.setPlanNum(cursor_style.getInt(cursor_style.getColumnIndex(DBHelper.ProduceInfoStyle.PLAN_NUM)));
					styleBean.setFinishedNum(cursor_style.getInt(cursor_style.getColumnIndex(DBHelper.ProduceInfoStyle.FINISHED_NUM)));
					styleBean.setFinishedPercent(cursor_style.getString(cursor_style.getColumnIndex(DBHelper.ProduceInfoStyle.FINISHED_PERCENT)));
					styleBean.setTodayFinishedNum(cursor_style.getInt(cursor_style.getColumnIndex(DBHelper.ProduceInfoStyle.TODAY_FINISHED_NUM)));
					styleBean.setStartTime(cursor_style.getString(cursor_style.getColumnIndex(DBHelper.ProduceInfoStyle.START_TIME)));
					styleBean.setPredictFinishedTime(cursor_style.getString(cursor_style.getColumnIndex(DBHelper.ProduceInfoStyle.PREDICT_FINISHED_TIME)));
					styleBean.setIsFocus(cursor_style.getInt(cursor_style.getColumnIndex(DBHelper.ProduceInfoStyle.IS_FOUCUS)));
					list_style.add(styleBean);
					cursor_style.moveToNext();
				}
				// Each order bean carries the style list built from its own style cursor. For type
				// 0, that list holds only the focused styles.
				orderBean.setOrderStyleArr(list_style);
				list.add(orderBean);
				cursor_style.close();
				cursor_order.moveToNext();
			}
		}catch(Exception e)
		{
			// An exception while reading is printed and then swallowed. The list built so far is
			// still returned, and the transaction is still marked successful below.
			e.printStackTrace();
		}
		finally
		{
			// The order cursor is closed whether or not reading failed. A style cursor open at the
			// moment of an exception is not closed here.
			cursor_order.close();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return list;
	}
	
	/**
	 * 业务逻辑：1.按筛选类型取出子单;2.统计开始时间晚于上次更新时间的子款数目
	 */
	public int fetchProduceInfoNew(int type,String lastUpdateTime)
	{
		// Adds up, over the selected orders, the styles that started after lastUpdateTime.
		int count=0;
		//得到数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor_order = null;
		// Orders are chosen with the same four filters as fetchProduceInfo, so both methods count
		// over the same order set for a given type.
		switch(type)
		{
			case 0:
				cursor_order = db.query(DBHelper.ProduceInfoOrder.TABLE_NAME, null, DBHelper.ProduceInfoOrder.IS_FOCUS+"=1", null, null, null, null);
				break;
			case 1:
				cursor_order = db.query(DBHelper.ProduceInfoOrder.TABLE_NAME, null, null, null, null, null, null);
				break;
			case 2:
				cursor_order = db.query(DBHelper.ProduceInfoOrder.TABLE_NAME, null, "date(["+DBHelper.ProduceInfoOrder.DELIVER_TIME+"]) < date(["+DBHelper.ProduceInfoOrder.PREDICT_FINISHED_TIME+"])", null, null, null, null);
				break;
			case 3:
				cursor_order = db.query(DBHelper.ProduceInfoOrder.TABLE_NAME, null, null, null, null, null, DBHelper.ProduceInfoOrder.CLIENT_NAME);
				break;
		}
		// With no orders, the count stays 0, and both branches close the cursor and the database
		// the same way.
		if(cursor_order.getCount()!=0)
		{
			cursor_order.moveToFirst();
			for(int i=0;i<cursor_order.getCount();i++)
			{
				//子款
				Cursor cursor_style;
				if(type==0)
				{
					// datetime() turns startTime into the text form YYYY-MM-DD HH:MM:SS, and the
					// comparison with lastUpdateTime is a text comparison. lastUpdateTime
					// therefore has to use the same layout. Example: a style started at 10:05
					// counts against a last update of 10:00 on the same day.
					cursor_style = db.query(DBHelper.ProduceInfoStyle.TABLE_NAME, null, DBHelper.ProduceInfoStyle.ORDER_ID+"="+cursor_order.getInt(cursor_order.getColumnIndex(DBHelper.ProduceInfoOrder.ORDER_ID)) +" and "+DBHelper.ProduceInfoStyle.IS_FOUCUS+"=1 and datetime(["+DBHelper.ProduceInfoStyle.START_TIME+"]) > '"+lastUpdateTime+"'", null, null, null, null);
				}
				else
				{
					cursor_style = db.query(DBHelper.ProduceInfoStyle.TABLE_NAME, null, DBHelper.ProduceInfoStyle.ORDER_ID+"="+cursor_order.getInt(cursor_order.getColumnIndex(DBHelper.ProduceInfoOrder.ORDER_ID)) +" and datetime(["+DBHelper.ProduceInfoStyle.START_TIME+"]) > '"+lastUpdateTime+"'", null, null, null, null);
				}
				// Type 0 counts only focused styles inside focused orders. Types 1 and 3 select
				// the same orders in a different order, so they give the same total.
				count += cursor_style.getCount();
				cursor_style.close();
				cursor_order.moveToNext();
			}
			cursor_order.close();
			db.close();
			return count;
		}
		else
		{
			cursor_order.close();
			db.close();
			return count;
		}
	}
	
	/**
	 * 业务逻辑：1.type为0：设置子单及其全部子款的关注状态;2.type为1：设置单个子款的关注状态，关注时同时关注子单，取消关注时子单已无关注的子款才取消子单;3.返回操作结果
	 */
	public boolean changeProduceInfoOrderFocus(int orderId, int styleId, boolean isFouce, int type)
	{
		long result = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		// The Boolean is bound as 1 or 0, which matches the isFocus=1 filters used by the fetch
		// methods.
		cv.put(DBHelper.ProduceInfoOrder.IS_FOCUS, isFouce);
		if(type==0)
		{
			// Type 0 gives the order and every one of its styles the same flag. result adds up the
			// rows changed in both tables.
			result+= db.update(DBHelper.ProduceInfoOrder.TABLE_NAME, cv, DBHelper.ProduceInfoOrder.ORDER_ID+"="+orderId,null);
			result+= db.update(DBHelper.ProduceInfoStyle.TABLE_NAME, cv, DBHelper.ProduceInfoStyle.ORDER_ID+"="+orderId,null);
		}
		else if(type==1)
		{
			//设置子款
			result+= db.update(DBHelper.ProduceInfoStyle.TABLE_NAME, cv, DBHelper.ProduceInfoStyle.ORDER_ID+"="+orderId+" and "+DBHelper.ProduceInfoStyle.STYLE_ID+"="+styleId,null);
			//查询该子单中处于相反关注状态的子款
			int isFocus_temp = 1;
			if(isFouce)
			{
				isFocus_temp = 0;
			}
			Cursor cursor = db.query(DBHelper.ProduceInfoStyle.TABLE_NAME, null, DBHelper.ProduceInfoStyle.ORDER_ID+"="+orderId+" and "+DBHelper.ProduceInfoStyle.IS_FOUCUS+"="+isFocus_temp, null, null, null, null);
			// Focusing a style always focuses its order. Unfocusing a style unfocuses the order
			// only when no style in it is still focused. Example: styles A and B are both focused
			// and A is unfocused, so the query finds B and the order stays focused. When B is then
			// unfocused, the count is 0 and the order is unfocused too.
			if(isFouce || cursor.getCount()==0)
			{
				//设置子单
				result+= db.update(DBHelper.ProduceInfoOrder.TABLE_NAME, cv, DBHelper.ProduceInfoOrder.ORDER_ID+"="+orderId,null);
			}
		}
		db.close();
		return result>0 ? true:false;
	}
	
	/**
	 * 业务逻辑：1.开启事务;2.新建CV对象，依次赋值并插入生产实时数据;3.结束事务
	 */
	public boolean insertProduceRealTime(List<ProduceRealTimeOrderDetailBean> listOrder)
	{
		long result = 0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = new ContentValues();
		for(int i=0;i<listOrder.size();i++)
		{
			cv.clear();
			cv.put(DBHelper.ProduceRealTime.COMPANY_ID, listOrder.get(i).getCompanyId());
			cv.put(DBHelper.ProduceRealTime.LINE_ID, listOrder.get(i).getLineId());
			cv.put(DBHelper.ProduceRealTime.COMPANY_NAME, listOrder.get(i).getCompanyName());
			cv.put(DBHelper.ProduceRealTime.LINE_NAME, listOrder.get(i).getLineName());
			cv.put(DBHelper.ProduceRealTime.ORDER_ID, listOrder.get(i).getOrderId());
			cv.put(DBHelper.ProduceRealTime.SUBORDER_CODE, listOrder.get(i).getSubOrderCode());
			cv.put(DBHelper.ProduceRealTime.ORDER_CODE, listOrder.get(i).getOrderCode());
			cv.put(DBHelper.ProduceRealTime.STYLE_ID, listOrder.get(i).getStyleId());
			cv.put(DBHelper.ProduceRealTime.STYLE_NAME, listOrder.get(i).getStyleName());
			cv.put(DBHelper.ProduceRealTime.STEP_NAME, listOrder.get(i).getStepName());
			cv.put(DBHelper.ProduceRealTime.PLAN_NUM, listOrder.get(i).getPlanNum());
			cv.put(DBHelper.ProduceRealTime.FINISHED_NUM, listOrder.get(i).getFinishedNum());
			cv.put(DBHelper.ProduceRealTime.START_TIME, listOrder.get(i).getStartTime());
			cv.put(DBHelper.ProduceRealTime.DATA_UPDATE_TIME, listOrder.get(i).getDataUpdateTime());
			cv.put(DBHelper.ProduceRealTime.HAS_PROBLEM, listOrder.get(i).isHasProplem());
			// The username column uses the Info.USERNAME name, which both real-time table schemas
			// declare. fetchProduceRealTimeNew includes it in its composite key.
			cv.put(DBHelper.Info.USERNAME, BaseApplication.userName);
			// The booleans are bound as 1 or 0. fetchProduceRealTime compares them with 1 when it
			// reads them back.
			cv.put(DBHelper.ProduceRealTime.IS_FOCUS, listOrder.get(i).isFocus());
			// Overwritten on every pass, so the return value reflects only the last row inserted.
			// An empty list gives false.
			result = db.insert(DBHelper.ProduceRealTime.TABLE_NAME, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return result>0 ? true : false;
	}
	
	/**
	 * 业务逻辑：按筛选类型取出生产实时数据并分组（0、1按工厂-产线，2按订单号）
	 */
	public List<ProduceRealTimeOrderBean> fetchProduceRealTime(int filterType)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		List<ProduceRealTimeOrderBean> list = new ArrayList<ProduceRealTimeOrderBean>();
		Cursor cursor=null;
		// filterType 0 gives focused rows and 1 gives all rows, both sorted company, line, style,
		// order code. Type 2 gives all rows sorted by order code first. The sort order is what
		// lets the loop below group rows.
		switch(filterType)
		{
			case 0:
				cursor = db.query(DBHelper.ProduceRealTime.TABLE_NAME, null, DBHelper.ProduceRealTime.IS_FOCUS+"=1", null, null, null, DBHelper.ProduceRealTime.COMPANY_NAME+","+DBHelper.ProduceRealTime.LINE_NAME+","+DBHelper.ProduceRealTime.STYLE_NAME+","+DBHelper.ProduceRealTime.ORDER_CODE);
				break;
			case 1:
				cursor = db.query(DBHelper.ProduceRealTime.TABLE_NAME, null, null, null, null, null, DBHelper.ProduceRealTime.COMPANY_NAME+","+DBHelper.ProduceRealTime.LINE_NAME+","+DBHelper.ProduceRealTime.STYLE_NAME+","+DBHelper.ProduceRealTime.ORDER_CODE);
				break;
			case 2:
				cursor = db.query(DBHelper.ProduceRealTime.TABLE_NAME, null, null, null, null, null, DBHelper.ProduceRealTime.ORDER_CODE+","+DBHelper.ProduceRealTime.STYLE_NAME+","+DBHelper.ProduceRealTime.COMPANY_NAME+","+DBHelper.ProduceRealTime.LINE_NAME);
				break;
		}
		if(cursor.getCount()!=0)
		{
			cursor.moveToFirst();
			// Grouping relies on the ORDER BY, which keeps rows with the same key next to each
			// other. A new group starts whenever the key differs from the current group's key.
			// Example for type 1, with rows keyed A-L1, A-L1, A-L2: the first two form group A-L1,
			// and the third closes it and opens A-L2.
			ProduceRealTimeOrderBean orderBean = new ProduceRealTimeOrderBean();
			List<ProduceRealTimeOrderDetailBean> list_detail = new ArrayList<ProduceRealTimeOrderDetailBean>();
			for(int i=0;i<cursor.getCount();i++)
			{
				String orderType = null;
				switch(filterType)
				{
					case 0:
						// For types 0 and 1 the key is company name and line name joined by "-". A
						// null name shows up as the text "null" in the key.
						orderType = cursor.getString(cursor.getColumnIndex(DBHelper.ProduceRealTime.COMPANY_NAME))+"-"+cursor.getString(cursor.getColumnIndex(DBHelper.ProduceRealTime.LINE_NAME));
						break;
					case 1:
						orderType = cursor.getString(cursor.getColumnIndex(DBHelper.ProduceRealTime.COMPANY_NAME))+"-"+cursor.getString(cursor.getColumnIndex(DBHelper.ProduceRealTime.LINE_NAME));
						break;
					case 2:
						orderType = cursor.getString(cursor.getColumnIndex(DBHelper.ProduceRealTime.ORDER_CODE));
						break;
				}
				// The first row only names the group. After that, a key change adds the finished
				// group to the list and starts a new bean and a new detail list.
				if(orderBean.getOrderType() == null)
				{
					orderBean.setOrderType(orderType);
				}
				else
				{
					if(!orderType.equals(orderBean.getOrderType()))
					{
						orderBean.setOrderArr(list_detail);
						list.add(orderBean);
						orderBean = new ProduceRealTimeOrderBean();
						list_detail = new ArrayList<ProduceRealTimeOrderDetailBean>();
						orderBean.setOrderType(orderType);
					}
				}
				
				ProduceRealTimeOrderDetailBean orderBeanTemp = new ProduceRealTimeOrderDetailBean();
				orderBeanTemp.setCompanyId(cursor.getInt(cursor.getColumnIndex(DBHelper.ProduceRealTime.COMPANY_ID)));
				orderBeanTemp.setLineId(cursor.getInt(cursor.getColumnIndex(DBHelper.ProduceRealTime.LINE_ID)));
				orderBeanTemp.setCompanyName(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceRealTime.COMPANY_NAME)));
				orderBeanTemp.setLineName(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceRealTime.LINE_NAME)));
				orderBeanTemp.setOrderId(cursor.getInt(cursor.getColumnIndex(DBHelper.ProduceRealTime.ORDER_ID)));
				orderBeanTemp.setSubOrderCode(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceRealTime.SUBORDER_CODE)));
				orderBeanTemp.setOrderCode(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceRealTime.ORDER_CODE)));
				orderBeanTemp.setStyleId(cursor.getInt(cursor.getColumnIndex(DBHelper.ProduceRealTime.STYLE_ID)));
				orderBeanTemp.setStyleName(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceRealTime.STYLE_NAME)));
				orderBeanTemp.setStepName(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceRealTime.STEP_NAME)));
				orderBeanTemp.setPlanNum(cursor.getInt(cursor.getColumnIndex(DBHelper.ProduceRealTime.PLAN_NUM)));
				orderBeanTemp.setFinishedNum(cursor.getInt(cursor.getColumnIndex(DBHelper.ProduceRealTime.FINISHED_NUM)));
				orderBeanTemp.setStartTime(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceRealTime.START_TIME)));
				orderBeanTemp.setDataUpdateTime(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceRealTime.DATA_UPDATE_TIME)));
				
				// HAS_PROBLEM and IS_FOCUS were stored as 1 or 0. Any value other than 1,
				// including NULL read as 0, becomes false.
				if(1==cursor.getInt(cursor.getColumnIndex(DBHelper.ProduceRealTime.HAS_PROBLEM)))
				{
					orderBeanTemp.setHasProplem(true);
				}
				else
				{
					orderBeanTemp.setHasProplem(false);
				}
				
				if(1==cursor.getInt(cursor.getColumnIndex(DBHelper.ProduceRealTime.IS_FOCUS)))
				{
					orderBeanTemp.setIsFocus(true);
				}
				else
				{
					orderBeanTemp.setIsFocus(false);
				}
				list_detail.add(orderBeanTemp);
				// moveToNext returns false after the last row. That is where the last open group
				// gets added, because no later key change will close it.
				if(!cursor.moveToNext())
				{
					orderBean.setOrderArr(list_detail);
					list.add(orderBean);
				}
			}
			cursor.close();
			db.close();
			return list;
		}
		else
		{
			cursor.close();
			db.close();
			return list;
		}	
	}
	
	/**
	 * 业务逻辑：统计当前表中不在旧表里的数据条数
	 */
	public int fetchProduceRealTimeNew(int filterType)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor=null;
		int newNum = 0;
		switch(filterType)
		{
			case 0:
				// Builds a key orderId-styleId-companyId-lineId-username for each current row and
				// counts the keys missing from the old snapshot table. Type 0 counts only focused
				// rows; types 1 and 2 count all rows. The "-" separator is a double-quoted token
				// that SQLite takes as a string literal because no column has that name. Example:
				// current keys 1-2-3-4-u and 1-5-3-4-u, with only 1-2-3-4-u in the old table, give
				// 1.
				cursor=db.rawQuery("select c.f from (select "+DBHelper.ProduceRealTime.ORDER_ID+"||\"-\"||"+DBHelper.ProduceRealTime.STYLE_ID+"||\"-\"||"+DBHelper.ProduceRealTime.COMPANY_ID+"||\"-\"||"+DBHelper.ProduceRealTime.LINE_ID+"||\"-\"||"+DBHelper.Info.USERNAME+" as f from "+DBHelper.ProduceRealTime.TABLE_NAME+" where "+DBHelper.ProduceRealTime.IS_FOCUS+"=1) c where c.f not in (select "+DBHelper.ProduceRealTime.ORDER_ID+"||\"-\"||"+DBHelper.ProduceRealTime.STYLE_ID+"||\"-\"||"+DBHelper.ProduceRealTime.COMPANY_ID+"||\"-\"||"+DBHelper.ProduceRealTime.LINE_ID+"||\"-\"||"+DBHelper.Info.USERNAME+" from "+DBHelper.ProduceRealTime.TABLE_NAME_OLD+")", null);
				break;
			case 1:
			case 2:
				cursor=db.rawQuery("select c.f from (select "+DBHelper.ProduceRealTime.ORDER_ID+"||\"-\"||"+DBHelper.ProduceRealTime.STYLE_ID+"||\"-\"||"+DBHelper.ProduceRealTime.COMPANY_ID+"||\"-\"||"+DBHelper.ProduceRealTime.LINE_ID+"||\"-\"||"+DBHelper.Info.USERNAME+" as f from "+DBHelper.ProduceRealTime.TABLE_NAME+") c where c.f not in (select "+DBHelper.ProduceRealTime.ORDER_ID+"||\"-\"||"+DBHelper.ProduceRealTime.STYLE_ID+"||\"-\"||"+DBHelper.ProduceRealTime.COMPANY_ID+"||\"-\"||"+DBHelper.ProduceRealTime.LINE_ID+"||\"-\"||"+DBHelper.Info.USERNAME+" from "+DBHelper.ProduceRealTime.TABLE_NAME_OLD+")", null);
				break;
		}
		// cursor stays null when filterType is outside 0 to 2, and the method then returns 0.
		if(cursor!=null)
		{
			newNum = cursor.getCount();
			cursor.close();
		}
		db.close();
		return newNum;
	}
	
	/**
	 * 业务逻辑：根据子单ID和子款ID设置生产实时数据的关注状态
	 */
	public boolean changeProduceRealTimeOrderFocus(int orderId, int styleId, boolean isFouce)
	{
		//得到数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.ProduceRealTime.IS_FOCUS, isFouce);
		
		//设置子款
		long result = db.update(DBHelper.ProduceRealTime.TABLE_NAME, cv, DBHelper.ProduceRealTime.ORDER_ID+"="+orderId+" and "+DBHelper.ProduceRealTime.STYLE_ID+"="+styleId,null);
		db.close();
		return result>0 ? true:false;
	}
	
	/**
	 * 业务逻辑：清空旧表，将当前表数据复制到旧表后清空当前表
	 */
	public boolean MoveProduceRealTimeToOldTable()
	{
		//得到数据库
		int result=0;
		SQLiteDatabase db = helper.getWritableDatabase();
		// Clearing the old table first means the _id values copied next cannot collide with rows
		// already there.
		result+= db.delete(DBHelper.ProduceRealTime.TABLE_NAME_OLD,null,null);
		// select * copies every column, _id included. It relies on both CREATE statements listing
		// the same columns in the same order.
		db.execSQL("insert into "+DBHelper.ProduceRealTime.TABLE_NAME_OLD+" select * from "+DBHelper.ProduceRealTime.TABLE_NAME);
		result+= db.delete(DBHelper.ProduceRealTime.TABLE_NAME,null,null);
		db.close();
		// result counts only the rows deleted from the two tables, not the rows copied. Two empty
		// tables therefore give false.
		return result>0 ? true:false;
	}
	
	/**
	 * 业务逻辑：在事务中插入面辅料问题数据
	 */
	public boolean insertProduceFabric(List<ProduceFabricProblemBean> listProblem)
	{
		long result = 0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = new ContentValues();
		for(int i=0;i<listProblem.size();i++)
		{
			cv.clear();
			cv.put(DBHelper.ProduceFabric.ID, listProblem.get(i).getId());
			cv.put(DBHelper.ProduceFabric.INFO_DATE_TIME, listProblem.get(i).getInfoDateTime());
			cv.put(DBHelper.ProduceFabric.LINE_ID, listProblem.get(i).getLineId());
			cv.put(DBHelper.ProduceFabric.COMPANY_ID, listProblem.get(i).getCompanyId());
			cv.put(DBHelper.ProduceFabric.COMPANY_NAME, listProblem.get(i).getCompanyName());
			cv.put(DBHelper.ProduceFabric.LINE_NAME, listProblem.get(i).getLineName());
			cv.put(DBHelper.ProduceFabric.SITE_ID, listProblem.get(i).getSiteId());
			cv.put(DBHelper.ProduceFabric.STYLE_NAME, listProblem.get(i).getStyleName());
			cv.put(DBHelper.ProduceFabric.FABRIC_NAME, listProblem.get(i).getFabricName());
			cv.put(DBHelper.ProduceFabric.PROBLEM, listProblem.get(i).getProblem());
			cv.put(DBHelper.ProduceFabric.PROCESS_DETAIL, listProblem.get(i).getProcessDetail());
			cv.put(DBHelper.ProduceFabric.PROGRESS, listProblem.get(i).getProgress());
			cv.put(DBHelper.ProduceFabric.orderId, listProblem.get(i).getOrderId());
			cv.put(DBHelper.ProduceFabric.styleId, listProblem.get(i).getStyleId());
			cv.put(DBHelper.ProduceFabric.orderCode, listProblem.get(i).getOrderCode());
			cv.put(DBHelper.ProduceFabric.UPDATE_TIME, listProblem.get(i).getUpdateTime());
			// Overwritten on every pass, so the return value reflects only the last problem
			// inserted. An empty list gives false.
			result = db.insert(DBHelper.ProduceFabric.TABLE_NAME, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return result>0 ? true : false;
	}
	
	/**
	 * Returns the distinct values for a filter menu. Type 0 groups by fabric name, type 1 by style
	 * name, and type 2 by company and line, with type 2 entries joined as "company-line". The list
	 * is empty when the table has no rows.
	 */
	public List<String> fetchProduceFabricMenu(int filterType)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		List<String> list = new ArrayList<String>();
		Cursor cursor=null;
		switch(filterType)
		{
			case 0:
				// GROUP BY on the one requested column yields each value once, which is why index
				// 0 below is always that column.
				cursor = db.query(DBHelper.ProduceFabric.TABLE_NAME, new String[]{DBHelper.ProduceFabric.FABRIC_NAME}, null, null, DBHelper.ProduceFabric.FABRIC_NAME, null, null);
				break;
			case 1:
				cursor = db.query(DBHelper.ProduceFabric.TABLE_NAME, new String[]{DBHelper.ProduceFabric.STYLE_NAME}, null, null, DBHelper.ProduceFabric.STYLE_NAME, null, null);
				break;
			case 2:
				cursor = db.query(DBHelper.ProduceFabric.TABLE_NAME, new String[]{DBHelper.ProduceFabric.COMPANY_NAME, DBHelper.ProduceFabric.LINE_NAME}, null, null, DBHelper.ProduceFabric.COMPANY_NAME+","+DBHelper.ProduceFabric.LINE_NAME, null, null);
				break;
		}
		if(cursor.getCount()!=0)
		{
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++)
			{
				switch(filterType)
				{
					case 0:
					case 1:
						list.add(cursor.getString(0));
						break;
					case 2:
						// Columns 0 and 1 are company and line, in the order the projection lists
						// them.
						list.add(cursor.getString(0)+"-"+cursor.getString(1));
						break;
				}
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return list;
		}
		else
		{
			cursor.close();
			db.close();
			return list;
		}	
	}
	
	/**
	 * 业务逻辑：按筛选类型取出面辅料问题；chooseArr为空时不筛选，否则作为in条件
	 */
	public List<ProduceFabricProblemBean> fetchProduceFabric(int filterType,String... chooseArr)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		List<ProduceFabricProblemBean> list = new ArrayList<ProduceFabricProblemBean>();
		Cursor cursor=null;
		switch(filterType)
		{
			case 0:
				// With no chooseArr, every problem comes back sorted by the chosen dimension
				// first. Otherwise chooseArr[0] is pasted after IN, so it has to already be a
				// parenthesised, quoted list such as ('a','b'); nothing is quoted here.
				if(chooseArr.length==0)
				{
					cursor = db.query(DBHelper.ProduceFabric.TABLE_NAME, null, null, null, null, null, DBHelper.ProduceFabric.FABRIC_NAME+","+DBHelper.ProduceFabric.STYLE_NAME+","+DBHelper.ProduceFabric.COMPANY_NAME+","+DBHelper.ProduceFabric.LINE_NAME+","+DBHelper.ProduceFabric.UPDATE_TIME+" desc");
				}
				else
				{
					// Within each fabric group, rows are sorted by style, company and line, with
					// the newest updateTime first.
					cursor = db.query(DBHelper.ProduceFabric.TABLE_NAME, null, DBHelper.ProduceFabric.FABRIC_NAME+" in "+chooseArr[0], null, null, null, DBHelper.ProduceFabric.FABRIC_NAME+","+DBHelper.ProduceFabric.STYLE_NAME+","+DBHelper.ProduceFabric.COMPANY_NAME+","+DBHelper.ProduceFabric.LINE_NAME+","+DBHelper.ProduceFabric.UPDATE_TIME+" desc");
				}
				break;
			case 1:
				if(chooseArr.length==0)
				{
					cursor = db.query(DBHelper.ProduceFabric.TABLE_NAME, null, null, null, null, null, DBHelper.ProduceFabric.STYLE_NAME+","+DBHelper.ProduceFabric.FABRIC_NAME+","+DBHelper.ProduceFabric.COMPANY_NAME+","+DBHelper.ProduceFabric.LINE_NAME+","+DBHelper.ProduceFabric.UPDATE_TIME+" desc");
				}
				else
				{
					cursor = db.query(DBHelper.ProduceFabric.TABLE_NAME, null, DBHelper.ProduceFabric.STYLE_NAME+" in "+chooseArr[0], null, null, null, DBHelper.ProduceFabric.STYLE_NAME+","+DBHelper.ProduceFabric.FABRIC_NAME+","+DBHelper.ProduceFabric.COMPANY_NAME+","+DBHelper.ProduceFabric.LINE_NAME+","+DBHelper.ProduceFabric.UPDATE_TIME+" desc");
				}
				break;
			case 2:
				if(chooseArr.length==0)
				{
					cursor = db.query(DBHelper.ProduceFabric.TABLE_NAME, null, null, null, null, null, DBHelper.ProduceFabric.COMPANY_NAME+","+DBHelper.ProduceFabric.LINE_NAME+","+DBHelper.ProduceFabric.STYLE_NAME+","+DBHelper.ProduceFabric.FABRIC_NAME+","+DBHelper.ProduceFabric.UPDATE_TIME+" desc");
				}
				else
				{
					// Type 2 needs two lists, companies in chooseArr[0] and lines in chooseArr[1],
					// and checks them separately. Example: lists (A,B) and (L1,L2) match a row for
					// A with L2 as well as one for A with L1.
					cursor = db.query(DBHelper.ProduceFabric.TABLE_NAME, null, DBHelper.ProduceFabric.COMPANY_NAME+" in "+chooseArr[0]+" and "+DBHelper.ProduceFabric.LINE_NAME+" in "+chooseArr[1], null, null, null, DBHelper.ProduceFabric.COMPANY_NAME+","+DBHelper.ProduceFabric.LINE_NAME+","+DBHelper.ProduceFabric.STYLE_NAME+","+DBHelper.ProduceFabric.FABRIC_NAME+","+DBHelper.ProduceFabric.UPDATE_TIME+" desc");
				}
				break;
		}
		if(cursor.getCount()!=0)
		{
			cursor.moveToFirst();
			for(int i=0;i<cursor.getCount();i++)
			{
				ProduceFabricProblemBean problemBeanTemp = new ProduceFabricProblemBean();
				
				problemBeanTemp.setId(cursor.getInt(cursor.getColumnIndex(DBHelper.ProduceFabric.ID)));
				problemBeanTemp.setInfoDateTime(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceFabric.INFO_DATE_TIME)));
				problemBeanTemp.setLineId(cursor.getInt(cursor.getColumnIndex(DBHelper.ProduceFabric.LINE_ID)));
				problemBeanTemp.setCompanyId(cursor.getInt(cursor.getColumnIndex(DBHelper.ProduceFabric.COMPANY_ID)));
				problemBeanTemp.setCompanyName(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceFabric.COMPANY_NAME)));
				problemBeanTemp.setLineName(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceFabric.LINE_NAME)));
				problemBeanTemp.setSiteId(cursor.getInt(cursor.getColumnIndex(DBHelper.ProduceFabric.SITE_ID)));
				problemBeanTemp.setStyleName(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceFabric.STYLE_NAME)));
				problemBeanTemp.setFabricName(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceFabric.FABRIC_NAME)));
				problemBeanTemp.setProblem(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceFabric.PROBLEM)));
				problemBeanTemp.setProcessDetail(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceFabric.PROCESS_DETAIL)));
				problemBeanTemp.setProgress(cursor.getInt(cursor.getColumnIndex(DBHelper.ProduceFabric.PROGRESS)));
				// orderId, styleId and orderCode are TEXT columns in this table and are read as
				// strings.
				problemBeanTemp.setOrderId(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceFabric.orderId)));
				problemBeanTemp.setStyleId(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceFabric.styleId)));
				problemBeanTemp.setOrderCode(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceFabric.orderCode)));
				problemBeanTemp.setUpdateTime(cursor.getString(cursor.getColumnIndex(DBHelper.ProduceFabric.UPDATE_TIME)));				
				list.add(problemBeanTemp);
				cursor.moveToNext();
			}
			cursor.close();
			db.close();
			return list;
		}
		else
		{
			cursor.close();
			db.close();
			return list;
		}	
	}
	
	/**
	 * Counts problems whose infoDateTime, normalised by datetime(), is after lastUpdateTime.
	 * filterType 0, 1 and 2 all run the same query and give the same count.
	 */
	public int fetchProduceFabricNew(int filterType,String lastUpdateTime)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor=null;
		switch(filterType)
		{
			case 0:
			case 1:
			case 2:
				cursor = db.query(DBHelper.ProduceFabric.TABLE_NAME, null,"datetime(["+DBHelper.ProduceFabric.INFO_DATE_TIME+"]) > '"+lastUpdateTime+"'", null, null, null, null);
				break;
		}
		int result = cursor.getCount();
		cursor.close();		
		db.close();
		return result;
	}
	
	/**
	 * Clears the whole table in one delete without a transaction. Returns true when at least one
	 * row existed.
	 */
	public boolean deleteProduceFabric()
	{
		int result=0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		result+= db.delete(DBHelper.ProduceFabric.TABLE_NAME,null,null);
		db.close();
		return result>0 ? true:false;
	}
	
	public boolean deleteProduceFabricById(int id)
	{
		int result;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		// Matches the server id column, "id", not the local _id primary key.
		result = db.delete(DBHelper.ProduceFabric.TABLE_NAME, "id="+id, null );
		db.close();
		return result>0 ? true:false;
	}
	
	public boolean changeProduceFabricStatusById(int id,String remark)
	{
		int result=0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv =new ContentValues();
		// Sets progress to 1, stamps updateTime with the device's current local time, and stores
		// remark as the process detail, all in one update.
		cv.put(DBHelper.ProduceFabric.PROGRESS, 1);
		//获取时间
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // The pattern yyyy-MM-dd HH:mm:ss gives the same text layout as SQLite's datetime(), so
        // later text comparisons on this column line up.
        cv.put(DBHelper.ProduceFabric.UPDATE_TIME, sdf.format(date));
		//设置反馈意见
        cv.put(DBHelper.ProduceFabric.PROCESS_DETAIL, remark);
		// Every row with this server id gets the update. Returns true when at least one row
		// changed.
		result = db.update(DBHelper.ProduceFabric.TABLE_NAME, cv, "id="+id, null);
		db.close();
		return result>0 ? true:false;
	}
	
	public boolean insertDeliveryStorage(List<DeliverySotrageBean> list_delivery)
	{
		long result = 0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = new ContentValues();
		for(int i=0;i<list_delivery.size();i++)
		{
			cv.clear();
			cv.put(DBHelper.DeliveryStorage.outStoreId, list_delivery.get(i).getOutStoreId());
			cv.put(DBHelper.DeliveryStorage.batch, list_delivery.get(i).getBatch());
			cv.put(DBHelper.DeliveryStorage.fabricName, list_delivery.get(i).getFabricName());
			cv.put(DBHelper.DeliveryStorage.danamicArr, list_delivery.get(i).getDanamicArr());
			cv.put(DBHelper.DeliveryStorage.orderCode, list_delivery.get(i).getOrderCode());
			cv.put(DBHelper.DeliveryStorage.styleName, list_delivery.get(i).getStyleName());
			cv.put(DBHelper.DeliveryStorage.amount, list_delivery.get(i).getAmount());
			cv.put(DBHelper.DeliveryStorage.unit, list_delivery.get(i).getUnit());
			cv.put(DBHelper.DeliveryStorage.outStoreUserName, list_delivery.get(i).getOutStoreUserName());
			cv.put(DBHelper.DeliveryStorage.receiverName, list_delivery.get(i).getReceiverName());
			cv.put(DBHelper.DeliveryStorage.outStoreDateTime, list_delivery.get(i).getOutStoreDateTime());
			cv.put(DBHelper.DeliveryStorage.isConfirmed, list_delivery.get(i).getIsConfirmed());
			// Overwritten on every pass, so the return value reflects only the last record
			// inserted. An empty list gives false.
			result = db.insert(DBHelper.DeliveryStorage.TABLE_NAME, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return result>0 ? true:false;
	}
	
	/**
	 * Returns out-store records grouped into frames, newest out-store time first. The list is
	 * empty when nothing matches.
	 */
	public List<DeliveryStorageFrameBean> fetchDeliveryStorage(int filterType)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		List<DeliveryStorageFrameBean> list = new ArrayList<DeliveryStorageFrameBean>();
		Cursor cursor=null;
		// filterType 0 gives all records, 1 gives isConfirmed=0 and 2 gives isConfirmed=1. Type 0
		// also adds isConfirmed as the last sort key.
		switch(filterType)
		{
			case 0:
				cursor = db.query(DBHelper.DeliveryStorage.TABLE_NAME, null, null, null, null, null, DBHelper.DeliveryStorage.outStoreDateTime+" DESC,"+DBHelper.DeliveryStorage.receiverName+","+DBHelper.DeliveryStorage.isConfirmed);
				break;
			case 1:
				cursor = db.query(DBHelper.DeliveryStorage.TABLE_NAME, null, DBHelper.DeliveryStorage.isConfirmed+"=0", null, null, null, DBHelper.DeliveryStorage.outStoreDateTime+" DESC,"+DBHelper.DeliveryStorage.receiverName);
				break;
			case 2:
				cursor = db.query(DBHelper.DeliveryStorage.TABLE_NAME, null, DBHelper.DeliveryStorage.isConfirmed+"=1", null, null, null, DBHelper.DeliveryStorage.outStoreDateTime+" DESC,"+DBHelper.DeliveryStorage.receiverName);
				break;
		}
		if(cursor.getCount()!=0)
		{
			cursor.moveToFirst();
			DeliveryStorageFrameBean orderBean = new DeliveryStorageFrameBean();
			List<DeliverySotrageBean> list_detail = new ArrayList<DeliverySotrageBean>();
			for(int i=0;i<cursor.getCount();i++)
			{
				//取出关键字
				String outStoreDateTime = Util.getDate(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.outStoreDateTime)));
				String outStoreUserName = cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.outStoreUserName));
				String receiverName = cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.receiverName));
				String isConfirmed = cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.isConfirmed));
				
				// deliverBean holds only the key fields and becomes the frame header. A separate,
				// fully filled bean is built below for the detail list.
				DeliverySotrageBean deliverBean = new DeliverySotrageBean();
				deliverBean.setOutStoreUserName(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.outStoreUserName)));
				deliverBean.setReceiverName(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.receiverName)));
				deliverBean.setOutStoreDateTime(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.outStoreDateTime)));
				deliverBean.setIsConfirmed(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.isConfirmed)));
				if(orderBean.getOrderType() == null)
				{
					orderBean.setOrderType(deliverBean);
				}
				else
				{
					// The header keeps the full timestamp, so it goes through Util.getDate again
					// before it is compared with the current row's day. Util.equalString compares
					// the other three parts.
					if(!Util.equalString(outStoreDateTime, Util.getDate(orderBean.getOrderType().getOutStoreDateTime()))||!Util.equalString(outStoreUserName, orderBean.getOrderType().getOutStoreUserName())||!Util.equalString(receiverName, orderBean.getOrderType().getReceiverName())||!Util.equalString(isConfirmed, orderBean.getOrderType().getIsConfirmed()))
					{
						orderBean.setDeliverySotrageBeans(list_detail);
						list.add(orderBean);
						orderBean = new DeliveryStorageFrameBean();
						list_detail = new ArrayList<DeliverySotrageBean>();
						orderBean.setOrderType(deliverBean);
					}
				}
				
				// The full bean is what the frame's detail list holds; the header bean is never
				// added to that list.
				DeliverySotrageBean orderBeanTemp = new DeliverySotrageBean();
				orderBeanTemp.setOutStoreId(cursor.getInt(cursor.getColumnIndex(DBHelper.DeliveryStorage.outStoreId)));
				orderBeanTemp.setBatch(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.batch)));
				orderBeanTemp.setFabricName(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.fabricName)));
				orderBeanTemp.setDanamicArr(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.danamicArr)));
				orderBeanTemp.setOrderCode(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.orderCode)));
				orderBeanTemp.setStyleName(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.styleName)));
				orderBeanTemp.setAmount(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.amount)));
				orderBeanTemp.setUnit(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.unit)));
				orderBeanTemp.setOutStoreUserName(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.outStoreUserName)));
				orderBeanTemp.setReceiverName(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.receiverName)));
				orderBeanTemp.setOutStoreDateTime(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.outStoreDateTime)));
				orderBeanTemp.setIsConfirmed(cursor.getString(cursor.getColumnIndex(DBHelper.DeliveryStorage.isConfirmed)));
				
				list_detail.add(orderBeanTemp);
				// After the last row no key change follows, so the open frame is added here.
				if(!cursor.moveToNext())
				{
					orderBean.setDeliverySotrageBeans(list_detail);
					list.add(orderBean);
				}
					
			}
			cursor.close();
			db.close();
			return list;
		}
		else
		{
			cursor.close();
			db.close();
			return list;
		}	
	}
	
	public boolean deleteDeliveryStorage()
	{
		int result=0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		// A transaction wraps a single delete here, so it commits as one step.
		db.beginTransaction();
		result+= db.delete(DBHelper.DeliveryStorage.TABLE_NAME, null, null);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return result>0 ? true:false;
	}
	
	public int fetchDeliveryStorageNew(int filterType,String lastUpdateTime)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor=null;
		switch(filterType)
		{
			case 0:
				// Counts records whose outStoreDateTime, normalised by datetime(), is after
				// lastUpdateTime. Types 1 and 2 add the same confirmed filters as
				// fetchDeliveryStorage.
				cursor = db.query(DBHelper.DeliveryStorage.TABLE_NAME, null,"datetime(["+DBHelper.DeliveryStorage.outStoreDateTime+"]) > '"+lastUpdateTime+"'", null, null, null, null);
				break;
			case 1:
				cursor = db.query(DBHelper.DeliveryStorage.TABLE_NAME, null,"datetime(["+DBHelper.DeliveryStorage.outStoreDateTime+"]) > '"+lastUpdateTime+"' and "+DBHelper.DeliveryStorage.isConfirmed+"=0", null, null, null, null);
				break;
			case 2:
				cursor = db.query(DBHelper.DeliveryStorage.TABLE_NAME, null,"datetime(["+DBHelper.DeliveryStorage.outStoreDateTime+"]) > '"+lastUpdateTime+"' and "+DBHelper.DeliveryStorage.isConfirmed+"=1", null, null, null, null);
				break;
		}
		int result;
		// Both branches return the cursor count, and 0 when nothing matched.
		if(cursor.getCount()==0)
		{
			cursor.close();		
			db.close();
			result=0;
		}
		else
		{
			result = cursor.getCount();
			cursor.close();		
			db.close();
		}
		return result;
	}
	
	public boolean insertManageOutOrder(List<ManageOutOrderDetailBean> list)
	{
		long result = 0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = new ContentValues();
		for(int i=0;i<list.size();i++)
		{
			cv.clear();
			cv.put(DBHelper.ManageOutOrder.SUB_ORDER_ID, list.get(i).getSubOrderId());
			cv.put(DBHelper.ManageOutOrder.PARENT_ORDER_ID, list.get(i).getParentOrderId());
			cv.put(DBHelper.ManageOutOrder.STYLE_ID, list.get(i).getStyleId());
			cv.put(DBHelper.ManageOutOrder.OUTSOURCING_ID, list.get(i).getOutSourcingId());
			cv.put(DBHelper.ManageOutOrder.COMPANY_ID, list.get(i).getCompanyId());
			cv.put(DBHelper.ManageOutOrder.PLAT_ORDER_ID, list.get(i).getPlatOrderId());
			cv.put(DBHelper.ManageOutOrder.PLAT_STYLE_ID, list.get(i).getPlatStyleId());
			cv.put(DBHelper.ManageOutOrder.ORDER_CODE, list.get(i).getOrderCode());
			cv.put(DBHelper.ManageOutOrder.STYLE_NAME, list.get(i).getStyleName());
			cv.put(DBHelper.ManageOutOrder.STEP_NAME, list.get(i).getStepName());
			cv.put(DBHelper.ManageOutOrder.START_TIME, list.get(i).getStartTime());
			cv.put(DBHelper.ManageOutOrder.PRODUCT_NAME, list.get(i).getProductName());
			cv.put(DBHelper.ManageOutOrder.FINISHED_TIME, list.get(i).getFinishedTime());
			cv.put(DBHelper.ManageOutOrder.CLIENT_NAME, list.get(i).getClientName());
			cv.put(DBHelper.ManageOutOrder.OUT_COMPANY_NAME, list.get(i).getOutCompanyName());
			cv.put(DBHelper.ManageOutOrder.OUT_COMPANY_ID, list.get(i).getOutCompanyId());
			cv.put(DBHelper.ManageOutOrder.PLAN_NUM, list.get(i).getPlanNum());
			cv.put(DBHelper.ManageOutOrder.FINISHED_NUM, list.get(i).getFinishedNum());
			cv.put(DBHelper.ManageOutOrder.RECEIVE_NUM, list.get(i).getReceiveNum());
			cv.put(DBHelper.ManageOutOrder.FINISHED_DETAIL, list.get(i).getFinishedDetail());
			cv.put(DBHelper.ManageOutOrder.NEED_AFFIRM_NUM_MAP, list.get(i).getNeedAffirmNumMap());
			cv.put(DBHelper.ManageOutOrder.NEED_AFFIRM_NUMS, list.get(i).getNeedAffirmNums());
			cv.put(DBHelper.ManageOutOrder.ADMIN_ARR, list.get(i).getAdminArr());
			// Overwritten on every pass, so the return value reflects only the last row inserted.
			// An empty list gives false.
			result = db.insert(DBHelper.ManageOutOrder.TABLE_NAME, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return result>0 ? true:false;
	}
	
	/**
	 * Returns outsourcing orders grouped by a key chosen by filterType, in the order given by the
	 * matching ORDER BY. The list is empty when the table is empty.
	 */
	public List<ManageOutOrderBean> fetchManageOutOrder(int filterType)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		List<ManageOutOrderBean> list = new ArrayList<ManageOutOrderBean>();
		Cursor cursor=null;
		// Type 0 sorts by order code, style and step, type 1 by finished time, and type 2 by
		// outsourcing company name. Each sort keeps the rows of one group next to each other.
		switch(filterType)
		{
			case 0:
				cursor = db.query(DBHelper.ManageOutOrder.TABLE_NAME, null, null, null, null, null, DBHelper.ManageOutOrder.ORDER_CODE+","+DBHelper.ManageOutOrder.STYLE_NAME+","+DBHelper.ManageOutOrder.STEP_NAME);
				break;
			case 1:
				cursor = db.query(DBHelper.ManageOutOrder.TABLE_NAME, null, null, null, null, null, DBHelper.ManageOutOrder.FINISHED_TIME);
				break;
			case 2:
				cursor = db.query(DBHelper.ManageOutOrder.TABLE_NAME, null, null, null, null, null, DBHelper.ManageOutOrder.OUT_COMPANY_NAME);
				break;
		}
		if(cursor.getCount()!=0)
		{
			cursor.moveToFirst();
			ManageOutOrderBean orderBean = new ManageOutOrderBean();
			List<ManageOutOrderDetailBean> list_detail = new ArrayList<ManageOutOrderDetailBean>();
			for(int i=0;i<cursor.getCount();i++)
			{
				String orderType = null;
				switch(filterType)
				{
					case 0:
						// For type 0 the key is built from order code, style name and step name by
						// Util.bindThreeString. Rows whose three values give the same key share a
						// group.
						orderType = Util.bindThreeString(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.ORDER_CODE)), cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.STYLE_NAME)), cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.STEP_NAME)));
						break;
					case 1:
						orderType = cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.FINISHED_TIME));
						break;
					case 2:
						orderType = cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.OUT_COMPANY_NAME));
						break;
				}
				// Same grouping as fetchProduceRealTime: the first row names the group, and each
				// key change adds the finished group and opens a new one.
				if(orderBean.getOrderType() == null)
				{
					orderBean.setOrderType(orderType);
				}
				else
				{
					if(!orderType.equals(orderBean.getOrderType()))
					{
						orderBean.setOrderArr(list_detail);
						list.add(orderBean);
						orderBean = new ManageOutOrderBean();
						list_detail = new ArrayList<ManageOutOrderDetailBean>();
						orderBean.setOrderType(orderType);
					}
				}
				
				ManageOutOrderDetailBean orderBeanTemp = new ManageOutOrderDetailBean();
				orderBeanTemp.setSubOrderId(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrder.SUB_ORDER_ID)));
				orderBeanTemp.setParentOrderId(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrder.PARENT_ORDER_ID)));
				orderBeanTemp.setStyleId(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrder.STYLE_ID)));
				orderBeanTemp.setOutSourcingId(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrder.OUTSOURCING_ID)));
				orderBeanTemp.setCompanyId(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrder.COMPANY_ID)));
				orderBeanTemp.setPlatOrderId(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrder.PLAT_ORDER_ID)));
				orderBeanTemp.setPlatStyleId(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrder.PLAT_STYLE_ID)));
				orderBeanTemp.setOrderCode(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.ORDER_CODE)));
				orderBeanTemp.setStyleName(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.STYLE_NAME)));
				orderBeanTemp.setStepName(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.STEP_NAME)));
				orderBeanTemp.setStartTime(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.START_TIME)));
				orderBeanTemp.setProductName(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.PRODUCT_NAME)));
				orderBeanTemp.setFinishedTime(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.FINISHED_TIME)));
				orderBeanTemp.setClientName(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.CLIENT_NAME)));
				orderBeanTemp.setOutCompanyName(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.OUT_COMPANY_NAME)));
				orderBeanTemp.setOutCompanyId(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrder.OUT_COMPANY_ID)));
				orderBeanTemp.setPlanNum(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrder.PLAN_NUM)));
				orderBeanTemp.setFinishedNum(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrder.FINISHED_NUM)));
				orderBeanTemp.setReceiveNum(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrder.RECEIVE_NUM)));
				orderBeanTemp.setFinishedDetail(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.FINISHED_DETAIL)));
				orderBeanTemp.setFinishedDetail(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.FINISHED_DETAIL)));
				orderBeanTemp.setNeedAffirmNumMap(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.NEED_AFFIRM_NUM_MAP)));
				orderBeanTemp.setNeedAffirmNums(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrder.NEED_AFFIRM_NUMS)));
				orderBeanTemp.setAdminArr(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrder.ADMIN_ARR)));
				
				list_detail.add(orderBeanTemp);	
				// moveToNext returns false after the last row, which is where the last open group
				// is added.
				if(!cursor.moveToNext())
				{
					orderBean.setOrderArr(list_detail);
					list.add(orderBean);
				}
					
			}
			cursor.close();
			db.close();
			return list;
		}
		else
		{
			cursor.close();
			db.close();
			return list;
		}	
	}
	
	public int fetchManageOutOrderNew(int filterType,String lastUpdateTime)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor=null;
		switch(filterType)
		{
			case 0:
			case 1:
			case 2:
				// Every filterType from 0 to 2 counts the same thing: rows whose startTime,
				// normalised by datetime(), is after lastUpdateTime.
				cursor = db.query(DBHelper.ManageOutOrder.TABLE_NAME, null,"datetime(["+DBHelper.ManageOutOrder.START_TIME+"]) > '"+lastUpdateTime+"'", null, null, null, null);
				break;
		}
		int result = cursor.getCount();
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * Clears the whole table in one delete without a transaction. Returns true when at least one
	 * row existed.
	 */
	public boolean deleteManageOutOrder()
	{
		int result=0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		result+= db.delete(DBHelper.ManageOutOrder.TABLE_NAME, null, null);
		db.close();
		return result>0 ? true:false;
	}
	
	public boolean insertManageOutOrderBill(List<ManageOutOrderBillDetailBean> list)
	{
		long result = 0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = new ContentValues();
		for(int i=0;i<list.size();i++)
		{
			cv.clear();
			cv.put(DBHelper.ManageOutOrderBill.TASK_INFO, list.get(i).getTaskInfo());
			cv.put(DBHelper.ManageOutOrderBill.TASK_TOTAL_FINISHED_NUM, list.get(i).getTaskTotalFinishedNum());
			cv.put(DBHelper.ManageOutOrderBill.RECIEVE_NUM, list.get(i).getRecieveNum());
			cv.put(DBHelper.ManageOutOrderBill.DATE_TIME, list.get(i).getDateTime());
			cv.put(DBHelper.ManageOutOrderBill.RECEIVE_PEOPLE, list.get(i).getReceivePeople());
			cv.put(DBHelper.ManageOutOrderBill.REPORT_PEOPLE, list.get(i).getReportPeople());
			// Overwritten on every pass, so the return value reflects only the last bill inserted.
			// An empty list gives false.
			result = db.insert(DBHelper.ManageOutOrderBill.TABLE_NAME, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return result>0 ? true:false;
	} 
	
	public List<ManageOutOrderBillBean> fetchManageOutOrderBill(int filterType)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		List<ManageOutOrderBillBean> list = new ArrayList<ManageOutOrderBillBean>();
		Cursor cursor=null;
		// Type 0 sorts by dateTime, and type 1 sorts by taskInfo and then dateTime. Both sorts
		// keep each group's rows next to each other.
		switch(filterType)
		{
			case 0:
				cursor = db.query(DBHelper.ManageOutOrderBill.TABLE_NAME, null, null, null, null, null, DBHelper.ManageOutOrderBill.DATE_TIME);
				break;
			case 1:
				cursor = db.query(DBHelper.ManageOutOrderBill.TABLE_NAME, null, null, null, null, null, DBHelper.ManageOutOrderBill.TASK_INFO+","+DBHelper.ManageOutOrderBill.DATE_TIME);
				break;
		}
		if(cursor.getCount()!=0)
		{
			cursor.moveToFirst();
			ManageOutOrderBillBean orderBean = new ManageOutOrderBillBean();
			List<ManageOutOrderBillDetailBean> list_detail = new ArrayList<ManageOutOrderBillDetailBean>();
			for(int i=0;i<cursor.getCount();i++)
			{
				String orderType = null;
				switch(filterType)
				{
					case 0:
						// Type 0 groups on the exact dateTime text, so only bills with identical
						// timestamps share a group.
						orderType = cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrderBill.DATE_TIME));
						break;
					case 1:
						// Type 1 puts all bills of one task in a group, ordered by time within it.
						orderType = cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrderBill.TASK_INFO));
						break;
				}
				if(orderBean.getOrderType() == null)
				{
					orderBean.setOrderType(orderType);
				}
				else
				{
					if(!orderType.equals(orderBean.getOrderType()))
					{
						orderBean.setDetails(list_detail);
						list.add(orderBean);
						orderBean = new ManageOutOrderBillBean();
						list_detail = new ArrayList<ManageOutOrderBillDetailBean>();
						orderBean.setOrderType(orderType);
					}
				}
				
				ManageOutOrderBillDetailBean orderBeanTemp = new ManageOutOrderBillDetailBean();
				orderBeanTemp.setTaskInfo(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrderBill.TASK_INFO)));
				orderBeanTemp.setTaskTotalFinishedNum(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrderBill.TASK_TOTAL_FINISHED_NUM)));
				orderBeanTemp.setRecieveNum(cursor.getInt(cursor.getColumnIndex(DBHelper.ManageOutOrderBill.RECIEVE_NUM)));
				orderBeanTemp.setDateTime(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrderBill.DATE_TIME)));
				orderBeanTemp.setReceivePeople(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrderBill.RECEIVE_PEOPLE)));
				orderBeanTemp.setReportPeople(cursor.getString(cursor.getColumnIndex(DBHelper.ManageOutOrderBill.REPORT_PEOPLE)));
				
				list_detail.add(orderBeanTemp);	
				if(!cursor.moveToNext())
				{
					orderBean.setDetails(list_detail);
					list.add(orderBean);
				}					
			}
			cursor.close();
			db.close();
			return list;
		}
		else
		{
			cursor.close();
			db.close();
			return list;
		}	
	}
	
	public int fetchManageOutOrderBillNew(int filterType,String lastUpdateTime)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor=null;
		switch(filterType)
		{
			case 0:
			case 1:
				cursor = db.query(DBHelper.ManageOutOrderBill.TABLE_NAME, null,"datetime(["+DBHelper.ManageOutOrderBill.DATE_TIME+"]) > '"+lastUpdateTime+"'", null, null, null, null);
				break;
		}
		int result = cursor.getCount();
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * A negative number marks the field that is not being changed. Rows are found by taskInfo
	 * together with oldTime. Example: (t, T1, T2, -1, 20) sets recieveNum to 20 on the row (t,
	 * T1). (t, T1, T2, 35, -1) sets the finished count to 35 and moves that row's time to T2. When
	 * both numbers are non-negative, nothing is written and false comes back.
	 */
	public boolean changeManageOutOrderBill(String taskInfo,String oldTime,String newTime,int taskTotalFinishedNum,int recieveNum)
	{
		int result=0;
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		//修改已审核进度
		if(taskTotalFinishedNum<0)
		{
			// Only the received count changes here; the row keeps oldTime as its dateTime.
			cv.put(DBHelper.ManageOutOrderBill.RECIEVE_NUM, recieveNum);
			result = db.update(DBHelper.ManageOutOrderBill.TABLE_NAME, cv, DBHelper.ManageOutOrderBill.TASK_INFO+"=? and "+DBHelper.ManageOutOrderBill.DATE_TIME+"=?", new String[]{String.valueOf(taskInfo), String.valueOf(oldTime)});
		}
		//修改产量
		else if(recieveNum<0)
		{
			// The row's dateTime is moved to newTime together with the count, so a later change to
			// this bill has to pass newTime as oldTime.
			cv.put(DBHelper.ManageOutOrderBill.TASK_TOTAL_FINISHED_NUM, taskTotalFinishedNum);
			cv.put(DBHelper.ManageOutOrderBill.DATE_TIME, newTime);
			result = db.update(DBHelper.ManageOutOrderBill.TABLE_NAME, cv, DBHelper.ManageOutOrderBill.TASK_INFO+"=? and "+DBHelper.ManageOutOrderBill.DATE_TIME+"=?", new String[]{String.valueOf(taskInfo), String.valueOf(oldTime)});
		}
		db.close();
		return result>0 ? true:false;
	}
	
	public boolean deleteManageOutOrderBill()
	{
		int result=0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		result+= db.delete(DBHelper.ManageOutOrderBill.TABLE_NAME, null, null);
		db.close();
		return result>0 ? true:false;
	}
	
	
	public boolean insertProblem(List<ProblemBean> list)
	{
		long result = 0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		ContentValues cv = new ContentValues();
		for(int i=0;i<list.size();i++)
		{
			cv.clear();
			cv.put(DBHelper.Problem.id, list.get(i).getId());
			cv.put(DBHelper.Problem.companyId, list.get(i).getCompanyId());
			cv.put(DBHelper.Problem.type, list.get(i).getType());
			cv.put(DBHelper.Problem.title, list.get(i).getTitle());
			cv.put(DBHelper.Problem.content, list.get(i).getContent());
			cv.put(DBHelper.Problem.picture, list.get(i).getPicture());
			cv.put(DBHelper.Problem.video, list.get(i).getVideo());
			cv.put(DBHelper.Problem.description, list.get(i).getDescription());
			cv.put(DBHelper.Problem.sendTime, list.get(i).getSendTime());
			cv.put(DBHelper.Problem.updateTime, list.get(i).getUpdateTime());
			cv.put(DBHelper.Problem.createUserName, list.get(i).getCreateUserName());
			cv.put(DBHelper.Problem.relatedInfoID, list.get(i).getRelatedInfoID());
			cv.put(DBHelper.Problem.upLevel, list.get(i).getUpLevel());
			cv.put(DBHelper.Problem.state, list.get(i).getState());
			cv.put(DBHelper.Problem.isReply, list.get(i).getIsReply());
			cv.put(DBHelper.Problem.immediateSate, list.get(i).getImmediateSate());
			cv.put(DBHelper.Problem.msg, list.get(i).getMsg());
			// Overwritten on every pass, so the return value reflects only the last problem
			// inserted. An empty list gives false.
			result = db.insert(DBHelper.Problem.TABLE_NAME, null, cv);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return result>0 ? true : false;
	}
	
	/**
	 * filterType为0：取出type='1'的问题，可按发起人（我/同事）和state筛选
	 * filterType为1：取出type='0'的问题，可按state筛选
	 * 结果按发送日期分组
	 */
	public List<ProblemFrameBean> fetchProblem(int filterType,boolean[] filterCondition)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		List<ProblemFrameBean> list = new ArrayList<ProblemFrameBean>();
		Cursor cursor=null;
		// Collects the optional " and ..." clauses that are added after the fixed type condition.
		StringBuffer conditionTemp =new StringBuffer();
		String[] conditionArgs = null;
		// filterCondition indexes for type 0 are: 0 mine, 1 colleagues', 2 replied, 3 unreplied.
		// Type 1 uses 4 replied and 5 unreplied, so the array needs at least six entries. For each
		// pair, a filter is added only when exactly one flag is set; both set or both cleared
		// return everything in that dimension.
		switch(filterType)
		{
			case 0:
				//我发起的和同事发起的：只选其一时才加条件
				if(!(filterCondition[0] && filterCondition[1]))
				{
					//我发起的
					if(filterCondition[0] && !filterCondition[1])
					{
						// The one ? goes into conditionArgs. The state clauses below use literal
						// lists and add no arguments.
						conditionTemp.append(" and "+DBHelper.Problem.createUserName+"=?");
						conditionArgs = new String[]{String.valueOf(BaseApplication.userName)};
					}
					//同事发起的
					else if(!filterCondition[0] && filterCondition[1])
					{
						// Problems created by anyone other than the current user. A row whose
						// createUserName is NULL does not match <>.
						conditionTemp.append(" and "+DBHelper.Problem.createUserName+"<>?");
						conditionArgs = new String[]{String.valueOf(BaseApplication.userName)};
					}
				}
				
				//已回复和未回复：只选其一时才加条件
				if(!(filterCondition[2] && filterCondition[3]))
				{
					//已回复
					if(filterCondition[2] && !filterCondition[3])
					{
						conditionTemp.append(" and "+DBHelper.Problem.state+" in "+"('2','4','5')");
					}
					//未回复
					else if(!filterCondition[2] && filterCondition[3])
					{
						conditionTemp.append(" and "+DBHelper.Problem.state+" in "+"('1','3')");
					}
				}
				// Prints only the extra WHERE text, for debugging; it does not affect the query.
				System.out.println("查询条件"+conditionTemp.toString());
				// type is a TEXT column, so it is compared with the quoted string '1'. Sorting by
				// the send day, newest first, keeps each day's problems together for the grouping
				// below.
				cursor = db.query(DBHelper.Problem.TABLE_NAME, null, DBHelper.Problem.type+"='"+1+"'"+conditionTemp.toString(), conditionArgs, null, null, "date(["+DBHelper.Problem.sendTime+"]) DESC");
				break;
			// Type 1 never adds a ? placeholder, so its query runs with null arguments.
			case 1:
					//已回复
					if(filterCondition[4] && !filterCondition[5])
					{
						conditionTemp.append(" and "+DBHelper.Problem.state+" in "+"('2','4','5')");
					}
					//未回复
					else if(!filterCondition[4] && filterCondition[5])
					{
						conditionTemp.append(" and "+DBHelper.Problem.state+" in "+"('1','3')");
					}
					cursor = db.query(DBHelper.Problem.TABLE_NAME, null, DBHelper.Problem.type+"='"+0+"'"+conditionTemp.toString(), null, null, null, "date(["+DBHelper.Problem.sendTime+"]) DESC");
				break;
		}
		// The list is empty when nothing matches; otherwise rows are grouped by send day.
		if(cursor.getCount()!=0)
		{
			cursor.moveToFirst();
			ProblemFrameBean orderBean = new ProblemFrameBean();
			List<ProblemBean> list_detail = new ArrayList<ProblemBean>();
			System.out.println("cursor.getCount()-->"+cursor.getCount());
			for(int i=0;i<cursor.getCount();i++)
			{
				// The group key is the day of sendTime as returned by Util.getDate, so every
				// problem sent on one day lands in one ProblemFrameBean.
				String type = Util.getDate(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.sendTime)));
				if(orderBean.getType() == null)
				{
					orderBean.setType(type);
				}
				else
				{
					// A different day closes the current frame and opens a new one. This works
					// because the ORDER BY already puts equal days next to each other.
					if(!type.equals(orderBean.getType()))
					{
						orderBean.setAaData(list_detail);
						list.add(orderBean);
						orderBean = new ProblemFrameBean();
						list_detail = new ArrayList<ProblemBean>();
						orderBean.setType(type);
					}
				}
				
				ProblemBean orderBeanTemp = new ProblemBean();
				orderBeanTemp.setId(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.id)));
				orderBeanTemp.setCompanyId(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.companyId)));
				orderBeanTemp.setType(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.type)));
				orderBeanTemp.setTitle(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.title)));
				orderBeanTemp.setContent(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.content)));
				orderBeanTemp.setPicture(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.picture)));
				orderBeanTemp.setVideo(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.video)));
				orderBeanTemp.setDescription(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.description)));
				orderBeanTemp.setSendTime(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.sendTime)));
				orderBeanTemp.setUpdateTime(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.updateTime)));
				orderBeanTemp.setCreateUserName(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.createUserName)));
				orderBeanTemp.setRelatedInfoID(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.relatedInfoID)));
				orderBeanTemp.setUpLevel(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.upLevel)));
				orderBeanTemp.setIsReply(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.isReply)));
				orderBeanTemp.setImmediateSate(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.immediateSate)));
				orderBeanTemp.setMsg(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.msg)));
				orderBeanTemp.setState(cursor.getString(cursor.getColumnIndex(DBHelper.Problem.state)));
				
				list_detail.add(orderBeanTemp);	
				// After the last row, the open frame is added, because no day change will close
				// it.
				if(!cursor.moveToNext())
				{
					orderBean.setAaData(list_detail);
					list.add(orderBean);
				}					
			}
			cursor.close();
			db.close();
			return list;
		}
		else
		{
			cursor.close();
			db.close();
			return list;
		}	
	}
	
	public int fetchProblemNew(int filterType,String lastUpdateTime)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor=null;
		switch(filterType)
		{
			case 0:
				// Counts problems of this type whose updateTime, normalised by datetime(), is
				// after lastUpdateTime. Type 1 counts type '0' the same way.
				cursor = db.query(DBHelper.Problem.TABLE_NAME, null,"datetime(["+DBHelper.Problem.updateTime+"]) > '"+lastUpdateTime+"' and "+DBHelper.Problem.type+"='"+1+"'", null, null, null, null);
				break;
			case 1:
				cursor = db.query(DBHelper.Problem.TABLE_NAME, null,"datetime(["+DBHelper.Problem.updateTime+"]) > '"+lastUpdateTime+"' and "+DBHelper.Problem.type+"='"+0+"'", null, null, null, null);
				break;
		}
		int result = cursor.getCount();
		cursor.close();
		db.close();
		return result;
	}
	
	/**
	 * Clears the whole table in one delete without a transaction. Returns true when at least one
	 * row existed.
	 */
	public boolean deleteProblem()
	{
		int result=0;
		//开启数据库
		SQLiteDatabase db = helper.getWritableDatabase();
		result+= db.delete(DBHelper.Problem.TABLE_NAME, null, null);
		db.close();
		return result>0 ? true:false;
	}
	
	/**
	 * 数据库连接类
	 */
	private class DBConnection extends SQLiteOpenHelper
	{
		/**
		 * File name of the database under the app's database directory.
		 */
		private static final String DATABASE_NAME = "selrolia.db";
		/**
		 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database file.
		 * A new file only runs onCreate, which already builds every table.
		 */
		private static final int DATABASE_VERSION = 4;
		
		private DBConnection(Context ctx) 
		{
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		}

		// 各线程的DBHelper依次打开数据库，新库的表只建一次
		@Override
		public SQLiteDatabase getWritableDatabase()
		{
			// The lock is on the class object, so instances of this helper created by different
			// DBHelper objects open the database one at a time. Only the opening is locked;
			// queries and close happen outside it.
			synchronized (DBConnection.class)
			{
				return super.getWritableDatabase();
			}
		}
		
		/**
		 * Runs once when the database file is new and creates all eleven tables in one pass.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// 更新/消息时间
			db.execSQL(InfoTime.CREATE_TABLE);
			// 消息
			db.execSQL(Info.CREATE_TABLE);
			// 生产进度-子单
			db.execSQL(ProduceInfoOrder.CREATE_TABLE);
			// 生产进度-子款
			db.execSQL(ProduceInfoStyle.CREATE_TABLE);
			//PRA
			db.execSQL(ProduceRealTime.CREATE_TABLE);
			//PRA_temp
			db.execSQL(ProduceRealTime.CREATE_TABLE_TEMP);
			//面辅料
			db.execSQL(ProduceFabric.CREATE_TABLE);
			// Besides the tables above, the out-store, outsourcing order, bill and problem tables
			// are created here too.
			db.execSQL(DeliveryStorage.CREATE_TABLE);
			db.execSQL(ManageOutOrder.CREATE_TABLE);
			db.execSQL(ManageOutOrderBill.CREATE_TABLE);
			db.execSQL(Problem.CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) 
		{
			// The switch is on the target version, not the old one, so reaching version 4 runs the
			// same steps from any earlier version. Each step has its own try, so a table that
			// already exists makes CREATE throw, the error is printed, and the other steps still
			// run.
			switch(newVersion)
			{
				case 4:
					//新增两个表
					try {
						// The outsourcing order and bill tables are not in this case; only the
						// out-store and problem tables are added here.
						db.execSQL(DeliveryStorage.CREATE_TABLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						db.execSQL(Problem.CREATE_TABLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						//删除后重建面辅料表，原有数据丢失
						db.execSQL("DROP TABLE IF EXISTS produceFabric");
						// Drops the fabric table and builds it again with the current column list,
						// so cached fabric problems have to be reloaded from the server.
						db.execSQL(ProduceFabric.CREATE_TABLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}

	/**
	 * 各类消息最新更新时间
	 */
	public static final class InfoTime implements BaseColumns 
	{
		/**
		 * Holds the per-user latest update times that updateTime, fetchUpdateTime and
		 * updateInfoTimeByType read and write.
		 */
		public final static String TABLE_NAME = "update_time";

		public final static String PRODUCE_TIME = "produce_time";
		public final static String PROBLEM_TIME = "problem_time";
		public final static String INTERACT_TIME = "interact_time";
		public final static String NEWS_TIME = "news_time";
		
		public final static String USERNAME = "username";

		/**
		 * No UNIQUE constraint is declared on username. updateTime's query-then-write is what
		 * keeps one row per user.
		 */
		public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id INTEGER PRIMARY KEY,"
																	   +PRODUCE_TIME+" TEXT,"
																	   +PROBLEM_TIME+" TEXT,"
																	   +INTERACT_TIME+" TEXT,"
																	   +NEWS_TIME+" TEXT,"
																	   +USERNAME+" TEXT"
																	   +")";
	}
	
	/**
	 * 消息
	 */
	public static final class Info implements BaseColumns 
	{
		/**
		 * Shared message table for news, produce, fabric and interactive items, told apart by the
		 * msgType column.
		 */
		public final static String TABLE_NAME = "info";

		public final static String ID = "id";
		public final static String TITLE = "title";
		public final static String TEXT_ABSTRACT = "textAbstract";
		public final static String NAVI_ICONURLARR = "naviIconUrlArr";
		public final static String AUTHOR = "author";
		public final static String CONTENT = "content";
		public final static String ISPUBLIC = "isPublic";
		public final static String CREATETIME = "createTime";
		public final static String LANGUAGE = "language";
		public final static String USERNAME = "username";
		public final static String UUID = "uuid";
		public final static String MSG_TYPE = "msgType";
		public final static String STATUS = "status";
		//面辅料
		public final static String accessoryIn = "accessoryIn";
		/**
		 * Extra fabric and accessory type strings. fetchInfo and fetchNews treat them as one group
		 * together with FABRIC.
		 */
		public final static String accessoryOut = "accessoryOut";
		public final static String fabricIn = "fabricIn";
		public final static String fabricOut = "fabricOut";
		
		/**
		 * These values have to match the msgType strings in the server payloads. updateInfo stores
		 * the payload's msgType for three groups, and the readers compare against these constants.
		 */
		public final static String NEWS = "News";
		public final static String PRODUCE = "Product";
		public final static String FABRIC = "FabricProblem";
		public final static String INTERACT = "Interactive";

		/**
		 * Only _id is a key. Duplicate uuids are possible, which is why changeInfoStatus and
		 * deleteInfo act on every row with a given uuid.
		 */
		public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id INTEGER PRIMARY KEY,"
																      +ID+" INTEGER,"
																      +TITLE+" TEXT,"
																      +TEXT_ABSTRACT+" TEXT,"
																      +NAVI_ICONURLARR+" TEXT,"
																      +AUTHOR+" TEXT,"
																      +CONTENT+" TEXT,"
																      +ISPUBLIC+" INTEGER,"
																      +CREATETIME+" TEXT,"
																      +LANGUAGE+" INTEGER,"
																      +USERNAME+" TEXT,"
																      +UUID+" TEXT,"
																      +MSG_TYPE+" TEXT,"
																      +STATUS+" INTEGER"
																      +")";
	}
	
	/**
	 * 生产进度子单表
	 */
	public static final class ProduceInfoOrder implements BaseColumns 
	{
		/**
		 * Holds one row per production order, written by insertProduceInfo and joined to its
		 * styles through orderId.
		 */
		public final static String TABLE_NAME = "produceInfoOrder";

		public final static String ORDER_ID = "orderId";
		public final static String ORDER_CODE = "orderCode";
		public final static String CLIENT_NAME = "clientName";
		public final static String DELIVER_TIME = "deliveryTime";
		public final static String PREDICT_FINISHED_TIME = "predictFinishedTime";
		public final static String PLAN_NUM = "planNum";
		public final static String FINISHED_NUM = "finishedNum";
		public final static String IS_FOCUS = "isFocus";
		
		/**
		 * orderId is not declared unique, so calling insertProduceInfo again without
		 * deleteProduceInfo stores each order twice.
		 */
		public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id INTEGER PRIMARY KEY,"
																			  +ORDER_ID+" INTEGER,"
																			  +ORDER_CODE+" TEXT,"
																			  +CLIENT_NAME+" TEXT,"
																			  +DELIVER_TIME+" TEXT,"
																			  +PREDICT_FINISHED_TIME+" TEXT,"
																			  +PLAN_NUM+" INTEGER,"
																			  +FINISHED_NUM+" INTEGER,"
																			  +IS_FOCUS+" INTEGER"
																			  +")";
	}
	
	/**
	 * 生产进度子款表
	 */
	public static final class ProduceInfoStyle implements BaseColumns 
	{
		/**
		 * Holds the styles of each production order, linked back to produceInfoOrder by the
		 * orderId column.
		 */
		public final static String TABLE_NAME = "produceInfoStyle";

		public final static String STYLE_ID = "styleId";
		public final static String ORDER_ID = "orderId";
		public final static String STYLE_NAME = "styleName";
		public final static String PRODUCT_NAME = "productName";
		public final static String PLAN_NUM = "planNum";
		public final static String FINISHED_NUM = "finishedNum";
		public final static String FINISHED_PERCENT = "finishedPercent";
		public final static String TODAY_FINISHED_NUM = "todayFinishedNum";
		public final static String START_TIME = "startTime";
		public final static String PREDICT_FINISHED_TIME = "predictFinishedTime";
		public final static String IS_FOUCUS = "isFocus";
		
		/**
		 * startTime is TEXT, and fetchProduceInfoNew compares it through datetime(), so its values
		 * need a layout that datetime() can read.
		 */
		public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id INTEGER PRIMARY KEY,"
																			  +STYLE_ID+" INTEGER,"
																			  +ORDER_ID+" INTEGER,"
																			  +STYLE_NAME+" TEXT,"
																			  +PRODUCT_NAME+" TEXT,"
																			  +PLAN_NUM+" INTEGER,"
																			  +FINISHED_NUM+" INTEGER,"
																			  +FINISHED_PERCENT+" TEXT,"
																			  +TODAY_FINISHED_NUM+" INTEGER,"
																			  +START_TIME+" TEXT,"
																			  +PREDICT_FINISHED_TIME+" TEXT,"
																			  +IS_FOUCUS+" INTEGER"
																			  +")";
	}
	
	/**
	 * 生产实时数据表及其旧数据表
	 */
	public static final class ProduceRealTime implements BaseColumns
	{
		/**
		 * Holds the current real-time production rows for the user's lines.
		 */
		public final static String TABLE_NAME = "produceRealTime";
		/**
		 * Snapshot of the previous real-time load. MoveProduceRealTimeToOldTable fills it, and
		 * fetchProduceRealTimeNew compares against it.
		 */
		public final static String TABLE_NAME_OLD = "produceRealTimeOld";
		
		public final static String COMPANY_ID = "companyId";
		public final static String LINE_ID = "lineId";
		public final static String COMPANY_NAME = "companyName";
		public final static String LINE_NAME = "lineName";
		public final static String ORDER_ID = "orderId";
		public final static String SUBORDER_CODE = "subOrderCode";
		public final static String ORDER_CODE = "orderCode";
		public final static String STYLE_ID = "styleId";
		public final static String STYLE_NAME = "styleName";
		public final static String STEP_NAME = "stepName";
		public final static String PLAN_NUM = "planNum";
		public final static String FINISHED_NUM = "finishedNum";
		public final static String START_TIME = "startTime";
		public final static String DATA_UPDATE_TIME = "dataUpdateTime";
		public final static String HAS_PROBLEM = "hasProplem";
		public final static String IS_FOCUS = "isFocus";
		
		/**
		 * The BOOLEAN columns have numeric affinity in SQLite, so the bound Booleans are stored as
		 * 1 or 0.
		 */
		public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id INTEGER PRIMARY KEY,"
				  +COMPANY_ID+" INTEGER,"
				  +LINE_ID+" INTEGER,"
				  +COMPANY_NAME+" TEXT,"
				  +LINE_NAME+" TEXT,"
				  +ORDER_ID+" INTEGER,"
				  +SUBORDER_CODE+" TEXT,"
				  +ORDER_CODE+" TEXT,"
				  +STYLE_ID+" INTEGER,"
				  +STYLE_NAME+" TEXT,"
				  +STEP_NAME+" TEXT,"
				  +PLAN_NUM+" INTEGER,"
				  +FINISHED_NUM+" INTEGER,"
				  +START_TIME+" TEXT,"
				  +DATA_UPDATE_TIME+" TEXT,"
				  +HAS_PROBLEM+" BOOLEAN,"
				  +Info.USERNAME+" TEXT,"
				  +IS_FOCUS+" BOOLEAN"
				  +")";
		/**
		 * Must keep the same columns in the same order as CREATE_TABLE, because
		 * MoveProduceRealTimeToOldTable copies rows with insert ... select *.
		 */
		public static String CREATE_TABLE_TEMP = "CREATE TABLE "+TABLE_NAME_OLD+"(_id INTEGER PRIMARY KEY,"
														  +COMPANY_ID+" INTEGER,"
														  +LINE_ID+" INTEGER,"
														  +COMPANY_NAME+" TEXT,"
														  +LINE_NAME+" TEXT,"
														  +ORDER_ID+" INTEGER,"
														  +SUBORDER_CODE+" TEXT,"
														  +ORDER_CODE+" TEXT,"
														  +STYLE_ID+" INTEGER,"
														  +STYLE_NAME+" TEXT,"
														  +STEP_NAME+" TEXT,"
														  +PLAN_NUM+" INTEGER,"
														  +FINISHED_NUM+" INTEGER,"
														  +START_TIME+" TEXT,"
														  +DATA_UPDATE_TIME+" TEXT,"
														  +HAS_PROBLEM+" BOOLEAN,"
														  +Info.USERNAME+" TEXT,"
														  +IS_FOCUS+" BOOLEAN"
														  +")";
	}
	
	/**
	 * Holds the fabric and accessory problems written by insertProduceFabric and read back by the
	 * fabric fetch methods.
	 */
	public static final class ProduceFabric implements BaseColumns 
	{
		/**
		 * onUpgrade drops this table by the literal name "produceFabric", which has to stay equal
		 * to this constant.
		 */
		public final static String TABLE_NAME = "produceFabric";

		public final static String ID = "id";
		public final static String INFO_DATE_TIME = "infoDateTime";
		public final static String LINE_ID = "lineId";
		public final static String orderId = "orderId";
		public final static String styleId = "styleId";
		public final static String orderCode = "orderCode";
		//工厂
		public final static String COMPANY_ID = "companyId";
		public final static String COMPANY_NAME = "companyName";
		public final static String LINE_NAME = "lineName";
		public final static String SITE_ID = "siteId";
		
		public final static String STYLE_NAME = "styleName";
		public final static String FABRIC_NAME = "fabricName";
		
		public final static String PROBLEM = "problem";
		public final static String UPDATE_TIME = "updateTime";
		public final static String PROCESS_DETAIL = "processDetail";
		
		public final static String PROGRESS = "progress";
		
		/**
		 * orderId, styleId and orderCode are TEXT here, and PROGRESS is an INTEGER that
		 * changeProduceFabricStatusById sets to 1.
		 */
		public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id INTEGER PRIMARY KEY,"
				+ID+" INTEGER,"
				+INFO_DATE_TIME+" TEXT,"
				+LINE_ID+" INTEGER,"
				+COMPANY_ID+" INTEGER,"
				+COMPANY_NAME+" TEXT,"
				+LINE_NAME+" TEXT,"
				+SITE_ID+" INTEGER,"
				+STYLE_NAME+" TEXT,"
				+FABRIC_NAME+" TEXT,"
				+PROBLEM+" TEXT,"
				+PROCESS_DETAIL+" TEXT,"
				+UPDATE_TIME+" TEXT,"
				+orderId+" TEXT,"
				+styleId+" TEXT,"
				+orderCode+" TEXT,"
				+PROGRESS+" INTEGER"
				+")";
	}
	
	/**
	 * 出库记录表
	 */
	public static final class DeliveryStorage implements BaseColumns 
	{
		/**
		 * Holds the out-store records that insertDeliveryStorage writes and fetchDeliveryStorage
		 * groups.
		 */
		public final static String TABLE_NAME = "DeliveryStorage";

		public final static String outStoreId = "outStoreId";
		public final static String batch = "batch";
		public final static String fabricName = "fabricName";
		public final static String danamicArr = "danamicArr";
		public final static String orderCode = "orderCode";
		public final static String styleName = "styleName";
		public final static String amount = "amount";
		public final static String unit = "unit";
		public final static String outStoreUserName = "outStoreUserName";
		public final static String receiverName = "receiverName";
		public final static String outStoreDateTime = "outStoreDateTime";
		/**
		 * isConfirmed is a TEXT column. Under SQLite's affinity rules, the literals 0 and 1 in the
		 * filters are turned into text before comparing, so stored '0' and '1' match.
		 */
		public final static String isConfirmed = "isConfirmed";
		
		/**
		 * outStoreDateTime is compared through datetime() and sorted as text, so its values need a
		 * layout that sorts in time order.
		 */
		public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id INTEGER PRIMARY KEY,"
				+outStoreId+" INTEGER,"
				+batch+" TEXT,"
				+fabricName+" TEXT,"
				+danamicArr+" TEXT,"
				+orderCode+" TEXT,"
				+styleName+" TEXT,"
				+amount+" TEXT,"
				+unit+" TEXT,"
				+outStoreUserName+" TEXT,"
				+receiverName+" TEXT,"
				+outStoreDateTime+" TEXT,"
				+isConfirmed+" TEXT"
				+")";
	}
	
	@SuppressLint("SimpleDateFormat")
	public static final class ManageOutOrder implements BaseColumns 
	{
		/**
		 * Holds the outsourcing orders that insertManageOutOrder writes and fetchManageOutOrder
		 * groups.
		 */
		public final static String TABLE_NAME = "manageOutOrder";

		public final static String SUB_ORDER_ID = "subOrderId";
		public final static String PARENT_ORDER_ID = "parentOrderId";
		public final static String STYLE_ID = "styleId";
		public final static String OUTSOURCING_ID = "outSourcingId";
		public final static String COMPANY_ID = "companyId";
		public final static String PLAT_ORDER_ID = "platOrderId";
		public final static String PLAT_STYLE_ID = "platStyleId";
		public final static String ORDER_CODE = "orderCode";
		public final static String STYLE_NAME = "styleName";
		public final static String STEP_NAME = "stepName";
		public final static String START_TIME = "startTime";
		public final static String PRODUCT_NAME = "productName";
		public final static String FINISHED_TIME = "finishedTime";
		public final static String CLIENT_NAME = "clinetName";
		public final static String OUT_COMPANY_NAME = "outCompanyName";
		public final static String OUT_COMPANY_ID = "outCompanyId";
		public final static String PLAN_NUM = "planNum";
		public final static String FINISHED_NUM = "finishedNum";
		public final static String RECEIVE_NUM = "receiveNum";
		public final static String NEED_AFFIRM_NUM_MAP = "needAffirmNumMap";
		public final static String NEED_AFFIRM_NUMS = "needAffirmNums";
		public final static String ADMIN_ARR = "adminArr";
		public final static String FINISHED_DETAIL = "finishedDetail";
		
		/**
		 * finishedTime and outCompanyName are plain TEXT sort keys for the groupings in
		 * fetchManageOutOrder. startTime is compared through datetime() in fetchManageOutOrderNew.
		 */
		public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id INTEGER PRIMARY KEY,"
				+SUB_ORDER_ID+" INTEGER,"
				+PARENT_ORDER_ID+" INTEGER,"
				+STYLE_ID+" INTEGER,"
				+OUTSOURCING_ID+" INTEGER,"
				+COMPANY_ID+" INTEGER,"
				+PLAT_ORDER_ID+" INTEGER,"
				+PLAT_STYLE_ID+" INTEGER,"
				+ORDER_CODE+" TEXT,"
				+STYLE_NAME+" TEXT,"
				+STEP_NAME+" TEXT,"
				+START_TIME+" TEXT,"
				+PRODUCT_NAME+" TEXT,"
				+FINISHED_TIME+" TEXT,"
				+CLIENT_NAME+" TEXT,"
				+OUT_COMPANY_NAME+" TEXT,"
				+OUT_COMPANY_ID+" INTEGER,"
				+PLAN_NUM+" INTEGER,"
				+FINISHED_NUM+" INTEGER,"
				+RECEIVE_NUM+" INTEGER,"
				+NEED_AFFIRM_NUM_MAP+" TEXT,"
				+NEED_AFFIRM_NUMS+" INTEGER,"
				+ADMIN_ARR+" TEXT,"
				+FINISHED_DETAIL+" TEXT"
				+")";
	}
	
	public static final class ManageOutOrderBill implements BaseColumns 
	{
		/**
		 * Holds the bills that changeManageOutOrderBill edits, finding each row by taskInfo plus
		 * dateTime.
		 */
		public final static String TABLE_NAME = "manageOutOrderBill";

		public final static String TASK_INFO = "taskInfo";
		public final static String TASK_TOTAL_FINISHED_NUM = "taskTotalFinishedNum";
		public final static String RECIEVE_NUM = "recieveNum";
		public final static String DATE_TIME = "dateTime";
		public final static String RECEIVE_PEOPLE = "receivePeople";
		public final static String REPORT_PEOPLE = "reportPeople";
		
		/**
		 * No key beyond _id is declared, so a taskInfo and dateTime pair matching several rows
		 * changes all of them together.
		 */
		public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id INTEGER PRIMARY KEY,"
				+TASK_INFO+" TEXT,"
				+TASK_TOTAL_FINISHED_NUM+" INTEGER,"
				+RECIEVE_NUM+" INTEGER,"
				+DATE_TIME+" TEXT,"
				+RECEIVE_PEOPLE+" TEXT,"
				+REPORT_PEOPLE+" TEXT"
				+")";
	}
	
	/**
	 * Has the same columns as ManageOutOrder except start time, product name, client name and
	 * admin list.
	 */
	public static final class ManageReceivedOrder implements BaseColumns 
	{
		public final static String TABLE_NAME = "manageReceivedOrder";

		public final static String SUB_ORDER_ID = "subOrderId";
		public final static String PARENT_ORDER_ID = "parentOrderId";
		public final static String STYLE_ID = "styleId";
		public final static String OUTSOURCING_ID = "outSourcingId";
		public final static String COMPANY_ID = "companyId";
		public final static String PLAT_ORDER_ID = "platOrderId";
		public final static String PLAT_STYLE_ID = "platStyleId";
		public final static String ORDER_CODE = "orderCode";
		public final static String STYLE_NAME = "styleName";
		public final static String STEP_NAME = "stepName";
		public final static String FINISHED_TIME = "finishedTime";
		public final static String OUT_COMPANY_NAME = "outCompanyName";
		public final static String OUT_COMPANY_ID = "outCompanyId";
		public final static String PLAN_NUM = "planNum";
		public final static String FINISHED_NUM = "finishedNum";
		public final static String RECEIVE_NUM = "receiveNum";
		public final static String NEED_AFFIRM_NUM_MAP = "needAffirmNumMap";
		public final static String NEED_AFFIRM_NUMS = "needAffirmNums";
		public final static String FINISHED_DETAIL = "finishedDetail";
		
		public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id INTEGER PRIMARY KEY,"
				+SUB_ORDER_ID+" INTEGER,"
				+PARENT_ORDER_ID+" INTEGER,"
				+STYLE_ID+" INTEGER,"
				+OUTSOURCING_ID+" INTEGER,"
				+COMPANY_ID+" INTEGER,"
				+PLAT_ORDER_ID+" INTEGER,"
				+PLAT_STYLE_ID+" INTEGER,"
				+ORDER_CODE+" TEXT,"
				+STYLE_NAME+" TEXT,"
				+STEP_NAME+" TEXT,"
				+FINISHED_TIME+" TEXT,"
				+OUT_COMPANY_NAME+" TEXT,"
				+OUT_COMPANY_ID+" INTEGER,"
				+PLAN_NUM+" INTEGER,"
				+FINISHED_NUM+" INTEGER,"
				+RECEIVE_NUM+" INTEGER,"
				+NEED_AFFIRM_NUM_MAP+" TEXT,"
				+NEED_AFFIRM_NUMS+" INTEGER,"
				+FINISHED_DETAIL+" TEXT"
				+")";
	}
	
	/**
	 * Holds the problem feedback rows that insertProblem writes and fetchProblem groups by send
	 * day.
	 */
	public static final class Problem implements BaseColumns 
	{
		public final static String TABLE_NAME = "problemFeedback";

		public final static String id = "id";
		public final static String companyId = "companyId";
		public final static String type = "type";
		public final static String title = "title";
		public final static String content = "content";
		public final static String picture = "picture";
		public final static String video = "video";
		public final static String description = "description";
		public final static String sendTime = "sendTime";
		public final static String updateTime = "updateTime";
		public final static String createUserName = "createUserName";
		public final static String relatedInfoID = "relatedInfoID";
		public final static String upLevel = "upLevel";
		public final static String isReply = "isReply";
		public final static String immediateSate = "immediateSate";
		public final static String msg = "msg";
		public final static String state = "state";
		
		/**
		 * Every column, id and type included, is TEXT, which is why type and state are compared
		 * with quoted strings in the filters.
		 */
		public static String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"(_id INTEGER PRIMARY KEY,"
				+id+" TEXT,"
				+companyId+" TEXT,"
				+type+" TEXT,"
				+title+" TEXT,"
				+content+" TEXT,"
				+picture+" TEXT,"
				+video+" TEXT,"
				+description+" TEXT,"
				+sendTime+" TEXT,"
				+updateTime+" TEXT,"
				+createUserName+" TEXT,"
				+relatedInfoID+" TEXT,"
				+upLevel+" TEXT,"
				+isReply+" TEXT,"
				+immediateSate+" TEXT,"
				+msg+" TEXT,"
				+state+" TEXT"
		 		  +")";
	}
}
