/*
 * Converts vote replies into model objects. The two state methods copy "resultcode" and
 * "resultinfo" into a ResultModel and flag success only for "200", one also carrying "totalPage";
 * parseVoteList builds each vote with its nested option list, and parseVoteCommList returns the
 * rating count with the comment list. Every method parses the argument's string form and returns
 * its default or partly filled result instead of throwing.
 */
package com.zenrelix.logic.gjl.parse;

import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.vote.ComItemModel;
import com.zenrelix.pojo.vote.ComListModel;
import com.zenrelix.pojo.vote.VoteInfoModel;
import com.zenrelix.pojo.vote.VoteSelectModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteParse {
	/**
	 * Both keys are read before either setter runs, so if "resultinfo" is missing neither code nor
	 * info is copied and success is never set to true.
	 */
	public static ResultModel parseState(Object obj)
	{
		ResultModel reModel = new ResultModel();		
		String data = obj+"";
		String resultCode;
		String resultInfo;
		try {
			JSONObject jsonObject = new JSONObject(data);
			resultCode = jsonObject.getString("resultcode");
			resultInfo = jsonObject.getString("resultinfo");
			reModel.setResultcode(resultCode);
			reModel.setResultinfo(resultInfo);
			
			if("200".equals(resultCode))
			{
				reModel.setSuccess(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return reModel;
	}
	
	/**
	 * totalPage is read with getString before any setter, so a reply lacking it returns a
	 * ResultModel with no code, info or success set even when resultcode is "200".
	 */
	public static ResultModel parseState_total(Object obj)
	{
		ResultModel reModel = new ResultModel();		
		String data = obj+"";
		String resultCode;
		String resultInfo;
		String totalpage = "";
		try {
			JSONObject jsonObject = new JSONObject(data);
			resultCode = jsonObject.getString("resultcode");
			resultInfo = jsonObject.getString("resultinfo");
			totalpage = jsonObject.getString("totalPage");
			reModel.setResultcode(resultCode);
			reModel.setResultinfo(resultInfo);
			// The page count travels as the raw string in the generic other field.
			reModel.setOther(totalpage);
			if("200".equals(resultCode))
			{
				reModel.setSuccess(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return reModel;
	}
	
	
	/**
	 * Vote and option fields go through ParseJson.parseString, but voteSelectList is read with
	 * getJSONArray, so a vote lacking that array throws and ends the whole list at the votes
	 * already added.
	 */
	public static ArrayList<VoteInfoModel> parseVoteList(Object obj)
	{
		ArrayList<VoteInfoModel> results = new ArrayList<VoteInfoModel>();
		String data = obj+"";
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultCode = jsonObject.getString("resultcode");
			
			if("200".equals(resultCode))
			{
				JSONArray jsonArray1 = jsonObject.getJSONArray("voteList");						
				for(int i=0;i<jsonArray1.length();i++)
				{
					VoteInfoModel model = new VoteInfoModel();
					
					JSONObject obb = jsonArray1.getJSONObject(i);
					
					model.setvId(ParseJson.parseString(obb, "vId"));
					model.setVoteTitle(ParseJson.parseString(obb, "voteTitle"));
					model.setVoteTime(ParseJson.parseString(obb, "voteTime"));
					model.setVoteState(ParseJson.parseString(obb, "voteState"));
					model.setIsVote(ParseJson.parseString(obb, "isVote"));
					model.setVoteTotalCount(ParseJson.parseString(obb, "voteTotalCount"));
					model.setVoteContent(ParseJson.parseString(obb, "voteContent"));
					model.setRatingCount(ParseJson.parseString(obb, "ratingCount"));
					model.setVotePoster(ParseJson.parseString(obb, "votePoster"));
					model.setVotePosterDetail(ParseJson.parseString(obb, "votePosterDetail"));
					model.setBeginDate(ParseJson.parseString(obb, "beginDate"));

					JSONArray obbA = obb.getJSONArray("voteSelectList");
					
					List<VoteSelectModel> mList = new ArrayList<VoteSelectModel>();
					
					for(int j=0;j<obbA.length();j++){
						VoteSelectModel m = new VoteSelectModel();
						
						JSONObject obb2 = obbA.getJSONObject(j);
						
						m.setSelectId(ParseJson.parseString(obb2, "selectId"));				
						m.setSelectName(ParseJson.parseString(obb2, "selectName"));
						m.setSelectVoteNum(ParseJson.parseString(obb2, "selectVoteNum"));
						m.setIsSelected(ParseJson.parseString(obb2, "isSelected"));
						
						mList.add(m);
					}
					// Each vote gets its own fresh option list, so an empty voteSelectList yields
					// an empty list rather than none.
					model.setVoteSelectList(mList);
					results.add(model);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
	
	/**
	 * ratingCount is required even for a non-200 reply and is set first; the comment list is only
	 * assigned for "200", so otherwise comlist keeps ComListModel's initial value.
	 */
	public static ComListModel parseVoteCommList(Object obj)
	{
		ComListModel results = new ComListModel();
		String data = obj+"";
		try {
			JSONObject jsonObject = new JSONObject(data);
			String resultCode = jsonObject.getString("resultcode");
			
			String ratingCount = jsonObject.getString("ratingCount");					
			results.setRatingCount(ratingCount);
						
						
			if("200".equals(resultCode))
			{
				JSONArray jsonArray1 = jsonObject.getJSONArray("connectRatingList");						
				
				List<ComItemModel> ratList = new ArrayList<ComItemModel>();
				
				for(int i=0;i<jsonArray1.length();i++)
				{
					ComItemModel model = new ComItemModel();
					
					JSONObject obb = jsonArray1.getJSONObject(i);
					
					model.setId(ParseJson.parseString(obb, "Id"));
					model.setuId(ParseJson.parseString(obb, "uId"));
					model.setNickName(ParseJson.parseString(obb, "NickName"));
					model.setAddTime(ParseJson.parseString(obb, "addTime"));
					model.setContent(ParseJson.parseString(obb, "content"));
					model.setPortrait(ParseJson.parseString(obb, "portrait"));					
					
					ratList.add(model);
				}				
				results.setComlist(ratList);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}
	
}
