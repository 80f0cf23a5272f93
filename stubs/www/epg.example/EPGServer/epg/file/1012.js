{
 "Sydevan": {
  "Version": "1.0",
  "MediaDetail": {
   "@id": 1012,
   "@name": "晨光",
   "@pid": 10015,
   "@poster": "poster/1012.png",
   "@charge": "0",
   "Description": "清晨的小镇动画短片。",
   "Style": {
    "@showtype": 0,
    "@showmode": 0
   },
   "Format3D": {
    "@is3D": 0,
    "@model3D": 0
   },
   "Extensions": [
    {
     "@key": "导演",
     "@value": "何童"
    },
    {
     "@key": "地区",
     "@value": "香港"
    },
    {
     "@key": "年代",
     "@value": "2012"
    }
   ],
   "ContentInfos": [
    {
     "@id": 101201,
     "@type": 0,
     "@expect": "20120601",
     "Image": {
      "@src": "poster/1012.png"
     },
     "Description": "清晨的小镇动画短片。",
     "Files": [
      {
       "@id": 1012011,
       "@href": "1012011.mp4",
       "@definition": "sd",
       "@time": 600,
       "@averMixKbps": 800
      }
     ],
     "@name": "1",
     "@topic": "晨光",
     "@key": "CG1"
    }
   ]
  }
 }
}